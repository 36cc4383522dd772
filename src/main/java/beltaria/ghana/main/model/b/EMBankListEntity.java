/*
 * Describes one bank from the list of supported banks: identifiers, full and short names, logo,
 * code, a version id, a status, and the expected card and account number lengths. It is Parcelable
 * so a chosen bank can be handed between Android components. writeToParcel and the Parcel
 * constructor must list the nine fields in the same order, and CREATOR ties the two together when
 * Android rebuilds the object.
 */
package beltaria.ghana.main.model.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:所有的银行列表
 */

public class EMBankListEntity  implements Parcelable {
    /** 卡长度*/
    private int cardSupport;
    /** 银行 id*/
    private int  bankID;
    /** 全称*/
    private String bankName;
    /** 简称*/
    private String abbreviation;
    /**版本id*/
    private String  version;
    /** 账户长度*/
    private int accountSupport;
    /*0表示正常，1表示停用*/
    private int status;
    /**
     * These two are the last values written to and read from the parcel, so a new field added
     * after them must be appended in both places.
     */
    private String  bankLogoUrl;
    private String  bankCode;

    public String getAbbreviation() {
        return abbreviation;
    }

    public int getAccountSupport() {
        return accountSupport;
    }

    public String getBankCode() {
        return bankCode;
    }

    public int getBankID() {
        return bankID;
    }

    public String getBankLogoUrl() {
        return bankLogoUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public int getCardSupport() {
        return cardSupport;
    }

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setAccountSupport(int accountSupport) {
        this.accountSupport = accountSupport;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankID(int bankID) {
        this.bankID = bankID;
    }

    public void setBankLogoUrl(String bankLogoUrl) {
        this.bankLogoUrl = bankLogoUrl;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardSupport(int cardSupport) {
        this.cardSupport = cardSupport;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is int, int, three strings, two ints, two strings; each read in the Parcel
     * constructor must use the same type at the same position, or every later value is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cardSupport);
        dest.writeInt(this.bankID);
        dest.writeString(this.bankName);
        dest.writeString(this.abbreviation);
        dest.writeString(this.version);
        dest.writeInt(this.accountSupport);
        dest.writeInt(this.status);
        dest.writeString(this.bankLogoUrl);
        dest.writeString(this.bankCode);
    }

    /**
     * The no-argument constructor lets the object be built empty and then filled through the
     * setters.
     */
    public EMBankListEntity() {
    }

    public EMBankListEntity(Parcel in) {
        this.cardSupport = in.readInt();
        this.bankID = in.readInt();
        this.bankName = in.readString();
        this.abbreviation = in.readString();
        this.version = in.readString();
        this.accountSupport = in.readInt();
        this.status = in.readInt();
        this.bankLogoUrl = in.readString();
        this.bankCode = in.readString();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray only allocates an array of
     * nulls of the given size.
     */
    public static final Parcelable.Creator<EMBankListEntity> CREATOR = new Parcelable.Creator<EMBankListEntity>() {
        @Override
        public EMBankListEntity createFromParcel(Parcel source) {
            return new EMBankListEntity(source);
        }

        @Override
        public EMBankListEntity[] newArray(int size) {
            return new EMBankListEntity[size];
        }
    };
}
