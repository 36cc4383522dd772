/*
 * Represents one card in the settings page's bank card list and orders cards by mainCardFlag alone
 * through Comparable. It is Parcelable, and writeToParcel and the Parcel constructor share the
 * order bankLogo, bankName, cardNumber, id, mainCardFlag.
 */
package beltaria.ghana.main.model.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:设置页面--银行卡列表页
 */

public class EMBanksEntity implements Parcelable,Comparable<EMBanksEntity> {
    /** 银行图标*/
    private String bankLogo;
    /** 银行名*/
    private String bankName;
    /** 银行卡号*/
    private String cardNumber;
    /** 用来上传解绑*/
    private int id;
    /** 0不是主卡，1是主卡*/
    private int mainCardFlag;

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public int getId() {
        return id;
    }

    public int getMainCardFlag() {
        return mainCardFlag;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMainCardFlag(int mainCardFlag) {
        this.mainCardFlag = mainCardFlag;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankLogo);
        dest.writeString(this.bankName);
        dest.writeString(this.cardNumber);
        dest.writeInt(this.id);
        dest.writeInt(this.mainCardFlag);
    }

    public EMBanksEntity() {
    }

    /**
     * Arguments follow the field order, which is also the parcel order.
     */
    public EMBanksEntity(String bankLogo, String bankName, String cardNumber, int id, int mainCardFlag) {
        this.bankLogo = bankLogo;
        this.bankName = bankName;
        this.cardNumber = cardNumber;
        this.id = id;
        this.mainCardFlag = mainCardFlag;
    }

    // 主卡排在前面
    @Override
    public int compareTo(EMBanksEntity another) {

        // Subtracting this card's flag from the other card's flag sorts in descending order. With
        // this card flagged 1 and the other 0, the result is 0 - 1 = -1, so this card goes first.
        // Two cards with equal flags compare as 0, so a stable sort such as Collections.sort
        // leaves them in their original order.
        return another.getMainCardFlag()-this.getMainCardFlag();
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order.
     */
    public EMBanksEntity(Parcel in) {
        this.bankLogo = in.readString();
        this.bankName = in.readString();
        this.cardNumber = in.readString();
        this.id = in.readInt();
        this.mainCardFlag = in.readInt();
    }

    public static final Creator<EMBanksEntity> CREATOR = new Creator<EMBanksEntity>() {
        @Override
        public EMBanksEntity createFromParcel(Parcel source) {
            return new EMBanksEntity(source);
        }

        @Override
        public EMBanksEntity[] newArray(int size) {
            return new EMBanksEntity[size];
        }
    };
}
