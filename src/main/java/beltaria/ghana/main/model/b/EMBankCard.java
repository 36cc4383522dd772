/*
 * Describes one bank card bound to the user, as Gson maps it from JSON: the card number, bank
 * identifiers, holder, contact details and validity. Each @SerializedName repeats its field's own
 * name, which pins the JSON key so that renaming a Java field does not change the key Gson reads
 * or writes. The class is Serializable, so it can also be passed through Java serialization.
 */
package beltaria.ghana.main.model.b;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description:个人中心绑定的银行卡
 */

public class EMBankCard implements Serializable{

    @SerializedName("bankCode")
    private String bankCode;
    @SerializedName("bankID")
    private String bankID;
    @SerializedName("bankMobile")
    private String bankMobile;
    @SerializedName("bankName")
    private String bankName;
    /**
     * The card number is a String, which keeps leading zeros and any length intact.
     */
    @SerializedName("bankcardNo")
    private String bankcardNo;
    /**
     * cardType and id are primitive ints, so a missing JSON key leaves them at 0, whereas a
     * missing string key leaves null.
     */
    @SerializedName("cardType")
    private int cardType;
    @SerializedName("email")
    private String email;
    @SerializedName("holderName")
    private String holderName;
    @SerializedName("id")
    private int id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("validTime")
    private String validTime;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankID() {
        return bankID;
    }

    public String getBankMobile() {
        return bankMobile;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankcardNo() {
        return bankcardNo;
    }

    public int getCardType() {
        return cardType;
    }

    public String getEmail() {
        return email;
    }

    public String getHolderName() {
        return holderName;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public void setBankMobile(String bankMobile) {
        this.bankMobile = bankMobile;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankcardNo(String bankcardNo) {
        this.bankcardNo = bankcardNo;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
