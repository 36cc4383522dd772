/*
 * Holds the details of one withdrawal as thirteen fields with plain getters and setters, and lets
 * the object cross Android component boundaries as a Parcelable. writeToParcel emits the fields in
 * one fixed sequence, and both the Parcel constructor (used by CREATOR) and readFromParcel consume
 * them in exactly that sequence. The three methods share no other state. Any field added, removed
 * or reordered must be changed in all three places at once, or every later value is read into the
 * wrong field.
 */
package beltaria.ghana.main.model.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提现成功实体
 */
public class EMBorrowDetailWithdrawEntity implements Parcelable {
    /**
     * Every String field may be null; Parcel writeString and readString carry null through
     * unchanged.
     */
    private String controlNumber;
    private String sender;
    private String receiver;
    private String amount;
    private String channel;
    private String remittance;
    private String smartNo;
    private String globalNo;
    private String serviceMobile;
    /**
     * channelType and skypayCusNoShow are the only int fields, written with writeInt as the tenth
     * and thirteenth values; they stay 0 when never set.
     */
    private int channelType;
    private String expireTime;
    private String incDesc;
    private int skypayCusNoShow;

    /**
     * Leaves every String null and both ints 0 until the setters are called.
     */
    public EMBorrowDetailWithdrawEntity() {
    }

    public String getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getControlNumber() {
        return controlNumber;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getGlobalNo() {
        return globalNo;
    }

    public String getIncDesc() {
        return incDesc;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getRemittance() {
        return remittance;
    }

    public String getSender() {
        return sender;
    }

    public String getServiceMobile() {
        return serviceMobile;
    }

    public int getSkypayCusNoShow() {
        return skypayCusNoShow;
    }

    public String getSmartNo() {
        return smartNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setControlNumber(String controlNumber) {
        this.controlNumber = controlNumber;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setGlobalNo(String globalNo) {
        this.globalNo = globalNo;
    }

    public void setIncDesc(String incDesc) {
        this.incDesc = incDesc;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setRemittance(String remittance) {
        this.remittance = remittance;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setServiceMobile(String serviceMobile) {
        this.serviceMobile = serviceMobile;
    }

    public void setSkypayCusNoShow(int skypayCusNoShow) {
        this.skypayCusNoShow = skypayCusNoShow;
    }

    public void setSmartNo(String smartNo) {
        this.smartNo = smartNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance from a parcel using the same read order as the Parcel
     * constructor, so the two sequences must be kept identical to each other and to writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        controlNumber = source.readString();
        sender = source.readString();
        receiver = source.readString();
        amount = source.readString();
        channel = source.readString();
        remittance = source.readString();
        smartNo = source.readString();
        globalNo = source.readString();
        serviceMobile = source.readString();
        channelType = source.readInt();
        expireTime = source.readString();
        incDesc = source.readString();
        skypayCusNoShow = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(controlNumber);
        dest.writeString(sender);
        dest.writeString(receiver);
        dest.writeString(amount);
        dest.writeString(channel);
        dest.writeString(remittance);
        dest.writeString(smartNo);
        dest.writeString(globalNo);
        dest.writeString(serviceMobile);
        dest.writeInt(channelType);
        dest.writeString(expireTime);
        dest.writeString(incDesc);
        dest.writeInt(skypayCusNoShow);
    }

    /**
     * Reads in the order writeToParcel wrote: nine strings from controlNumber to serviceMobile,
     * then channelType, then two strings, then skypayCusNoShow.
     */
    public EMBorrowDetailWithdrawEntity(Parcel in) {
        controlNumber = in.readString();
        sender = in.readString();
        receiver = in.readString();
        amount = in.readString();
        channel = in.readString();
        remittance = in.readString();
        smartNo = in.readString();
        globalNo = in.readString();
        serviceMobile = in.readString();
        channelType = in.readInt();
        expireTime = in.readString();
        incDesc = in.readString();
        skypayCusNoShow = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild instances, so it must keep the
     * name CREATOR.
     */
    public static final Parcelable.Creator<EMBorrowDetailWithdrawEntity> CREATOR = new Parcelable.Creator<EMBorrowDetailWithdrawEntity>() {
        @Override
        public EMBorrowDetailWithdrawEntity createFromParcel(Parcel source) {
            return new EMBorrowDetailWithdrawEntity(source);
        }

        @Override
        public EMBorrowDetailWithdrawEntity[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new EMBorrowDetailWithdrawEntity[size];
        }
    };
}
