/*
 * Holds one device location record as a mutable bean: place names from country down to street
 * number, east/west and north/south markers, coordinates, and the device IP and MAC address.
 * Nothing is computed or validated. Each setter stores its argument as given and each getter
 * returns it, so any field that was never set reads as null.
 */
package beltaria.ghana.main.model;

/**
 * Description:gps地址位置类
 */

public class GpsEntity {
    //所在地市
    private String cityLocation;
    //所在国家
    private String countryLocation;
    //所在地东/西
    private String eastOrWestLocation;
    //本地ip地址
    private String ipLocation;
    //纬度
    private Double latitudeLocation;
    //经度
    private Double longitudeLocation;
    //设备 mac 地址
    private String macLocation;
    //所在地南/北
    private String northOrSouthLocation;
    //所在地编码
    private String postCodeLocation;
    //所在省份
    private String provinceLocation;
    //所在街道
    private String streetLocation;
    //所在门牌号
    private String streetNumberLocation;

    /**
     * Only the city accessors keep the field name; every other getter and setter drops the
     * Location suffix, so getCountry reads countryLocation and setStreetNumber writes
     * streetNumberLocation.
     */
    public String getCityLocation() {
        return cityLocation;
    }

    public String getCountry() {
        return countryLocation;
    }

    public String getEastOrWest() {
        return eastOrWestLocation;
    }

    public String getIp() {
        return ipLocation;
    }

    /**
     * Coordinates are boxed Double, so an unset latitude or longitude comes back null, and
     * assigning that result to a primitive double throws NullPointerException.
     */
    public Double getLatitude() {
        return latitudeLocation;
    }

    public Double getLongitude() {
        return longitudeLocation;
    }

    public String getMac() {
        return macLocation;
    }

    public String getNorthOrSouth() {
        return northOrSouthLocation;
    }

    public String getPostCode() {
        return postCodeLocation;
    }

    public String getProvince() {
        return provinceLocation;
    }

    public String getStreet() {
        return streetLocation;
    }

    public String getStreetNumber() {
        return streetNumberLocation;
    }

    public void setCityLocation(String cityLocation) {
        this.cityLocation = cityLocation;
    }

    public void setCountry(String country) {
        this.countryLocation = country;
    }

    public void setEastOrWest(String eastOrWestLocation) {
        this.eastOrWestLocation = eastOrWestLocation;
    }

    public void setIp(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    /**
     * There is no range check here, so a value such as 200.0 is stored unchanged.
     */
    public void setLatitude(Double latitudeLocation) {
        this.latitudeLocation = latitudeLocation;
    }

    public void setLongitude(Double longitudeLocation) {
        this.longitudeLocation = longitudeLocation;
    }

    public void setMac(String macLocation) {
        this.macLocation = macLocation;
    }

    public void setNorthOrSouth(String northOrSouthLocation) {
        this.northOrSouthLocation = northOrSouthLocation;
    }

    public void setPostCode(String postCodeLocation) {
        this.postCodeLocation = postCodeLocation;
    }

    public void setProvince(String provinceLocation) {
        this.provinceLocation = provinceLocation;
    }

    public void setStreet(String streetLocation) {
        this.streetLocation = streetLocation;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumberLocation = streetNumber;
    }
}
