/*
 * Carries a province and a city, each as an id and a name, and can pass between Android components
 * as a Parcel. CREATOR rebuilds instances through the Parcel constructor.
 */
package beltaria.ghana.main.model.l;

import android.os.Parcel;
import android.os.Parcelable;

public class EMLocationEntity implements Parcelable {

    private int provinceId;
    private int cityId;
    private String provinceName;
    private String cityName;

    /**
     * Reads must mirror writeToParcel exactly: reading cityId before provinceId, for example,
     * would silently swap the two ids.
     */
    public EMLocationEntity(Parcel in) {
        provinceId = in.readInt();
        cityId = in.readInt();
        provinceName = in.readString();
        cityName = in.readString();
    }

    public EMLocationEntity() {
    }

    public static final Creator<EMLocationEntity> CREATOR = new Creator<EMLocationEntity>() {
        @Override
        public EMLocationEntity createFromParcel(Parcel in) {
            return new EMLocationEntity(in);
        }

        @Override
        public EMLocationEntity[] newArray(int size) {
            return new EMLocationEntity[size];
        }
    };

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is provinceId, cityId, provinceName, cityName; a new field must be appended
        // here and read in the constructor at the same position.
        parcel.writeInt(this.provinceId);
        parcel.writeInt(this.cityId);
        parcel.writeString(this.provinceName);
        parcel.writeString(this.cityName);
    }
}
