/*
 * Holds one text message record (ids, address, sender, body, service centre, read state, direction
 * and timestamp) and lets Android pass it between components as a Parcelable. writeToParcel writes
 * the nine fields in one fixed order, and both the Parcel constructor and readFromParcel read them
 * back in that same order. The three must stay in step: a Parcel carries no field names, so a
 * mismatch silently shifts values into the wrong fields.
 */
package beltaria.ghana.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:短信实体类
 */

public class SmsBean implements Parcelable {
    private String msgId;
    private String threadId;
    private String address;
    private String person;
    private String body;
    private String serviceCenter;
    private int readStatus;// 是否阅读0未读， 1已读
    private int type;// 1是接收到的，2是发出的
    private long date;

    /**
     * Empty constructor for building a record field by field through the setters.
     */
    public SmsBean() {
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getPerson() {
        return person;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getServiceCenter() {
        return serviceCenter;
    }

    public String getThreadId() {
        return threadId;
    }

    public int getType() {
        return type;
    }

    /**
     * Refills an existing instance from a Parcel positioned at data written by writeToParcel,
     * repeating the Parcel constructor's read sequence exactly.
     */
    public void readFromParcel(Parcel source) {
        date = source.readLong();
        msgId = source.readString();
        threadId = source.readString();
        address = source.readString();
        person = source.readString();
        body = source.readString();
        serviceCenter = source.readString();
        readStatus = source.readInt();
        type = source.readInt();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setServiceCenter(String serviceCenter) {
        this.serviceCenter = serviceCenter;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns 0 because the object holds only strings and numbers, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // date goes first and the two ints go last; reorder here only together with both readers.
        dest.writeLong(date);
        dest.writeString(msgId);
        dest.writeString(threadId);
        dest.writeString(address);
        dest.writeString(person);
        dest.writeString(body);
        dest.writeString(serviceCenter);
        dest.writeInt(readStatus);
        dest.writeInt(type);
    }

    /**
     * Android calls createFromParcel to rebuild each instance and newArray to size arrays when
     * unparcelling a list.
     */
    public static final Parcelable.Creator<SmsBean> CREATOR = new Parcelable.Creator<SmsBean>() {
        public SmsBean createFromParcel(Parcel source) {
            return new SmsBean(source);
        }

        public SmsBean[] newArray(int size) {
            return new SmsBean[size];
        }
    };


    public SmsBean(Parcel in) {
        date = in.readLong();
        msgId = in.readString();
        threadId = in.readString();
        address = in.readString();
        person = in.readString();
        body = in.readString();
        serviceCenter = in.readString();
        readStatus = in.readInt();
        type = in.readInt();
    }



}
