/*
 * Region record that Android components can pass to one another as a Parcel. It holds an id, a
 * parent id and a grade, a local name and a path, a search value, a remark and creation and update
 * text. writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The params field is left out of the parcel,
 * so a copy rebuilt from a Parcel always has params null.
 */
package beltaria.ghana.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EMRegionEntity implements Parcelable {

    /**
     * "createBy": "string",
     * "createTime": "string",
     * "id": 2147483647,
     * "localName": "string",
     * "params": {},
     * "parentId": 2147483647,
     * "regionGrade": 2147483647,
     * "regionPath": "string",
     * "remark": "string",
     * "searchValue": "string",
     * "updateBy": "string",
     * "updateTime": "string"
     */

    private String createBy;
    private String createTime;
    private int id;
    private String localName;
    /**
     * Not written to or read from the Parcel, so any value set here is lost when the object
     * crosses a Parcel boundary.
     */
    private ParamsBean params;
    private int parentId;
    private int regionGrade;
    private String regionPath;
    private String remark;
    private String searchValue;
    private String updateBy;
    private String updateTime;

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getLocalName() {
        return localName;
    }

    public ParamsBean getParams() {
        return params;
    }

    public int getParentId() {
        return parentId;
    }

    public int getRegionGrade() {
        return regionGrade;
    }

    public String getRegionPath() {
        return regionPath;
    }

    public String getRemark() {
        return remark;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setRegionGrade(int regionGrade) {
        this.regionGrade = regionGrade;
    }

    public void setRegionPath(String regionPath) {
        this.regionPath = regionPath;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Declares no members and serves only as the type of params.
     */
    public static class ParamsBean {
    }

    /**
     * Returns 0 because the parcel holds only strings and ints, with no file descriptors that
     * would call for the CONTENTS_FILE_DESCRIPTOR bit.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: createBy, createTime, id, localName, parentId,
     * regionGrade, then the five trailing strings. Parcel values carry no names, so adding,
     * removing or reordering a field here without the same change in the Parcel constructor shifts
     * every later read, for example reading an int where a string was written. The flags argument
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(createBy);
        parcel.writeString(createTime);
        parcel.writeInt(id);
        parcel.writeString(localName);
        parcel.writeInt(parentId);
        parcel.writeInt(regionGrade);
        parcel.writeString(regionPath);
        parcel.writeString(remark);
        parcel.writeString(searchValue);
        parcel.writeString(updateBy);
        parcel.writeString(updateTime);
    }
    /**
     * Declaring this constructor removes the implicit no-arg constructor, so the class can only be
     * built from a Parcel. Its reads must mirror writeToParcel step for step, and a null string
     * written there comes back as null here.
     */
    public EMRegionEntity(Parcel in) {
        createBy=in.readString();
        createTime= in.readString();
        id=in.readInt();
        localName=in.readString();
        parentId=in.readInt();
        regionGrade=in.readInt();
        regionPath=in.readString();
        remark=in.readString();
        searchValue=in.readString();
        updateBy=in.readString();
        updateTime=in.readString();
    }
    /**
     * Android looks up this field by the name CREATOR to rebuild instances, so it must keep that
     * name and stay public static final.
     */
    public static final Creator<EMRegionEntity> CREATOR = new Creator<EMRegionEntity>() {
        @Override
        public EMRegionEntity createFromParcel(Parcel in) {
            return new EMRegionEntity(in);
        }

        // Returns an array of the requested size with every slot null, ready for the entries to be
        // filled in.
        @Override
        public EMRegionEntity[] newArray(int size) {
            return new EMRegionEntity[size];
        }
    };
}
