/*
 * Mutable holder for a snapshot of device and app facts: hardware, memory, storage, network,
 * carrier, identifiers, OS and SDK levels, and two integer flags. Callers fill it through setters
 * and read it back through getters. Nothing is checked, converted or derived, so each value comes
 * back exactly as it was stored. Most accessor names drop the Device suffix that the backing field
 * carries. A tool that reads fields therefore sees names such as appNameDevice, while a tool that
 * reads getters and setters sees appName.
 */
package beltaria.ghana.main.model;

/**
 * No constructor is declared, so the implicit no-arg one leaves every field null until its setter
 * runs.
 */
public class EMDeviceEntity {
    private String appNameDevice;
    private String appVersionDevice;
    /**
     * Memory and storage sizes are kept as text with no unit or format enforced, so the caller
     * must parse them before any comparison or sum.
     */
    private String availableram;
    private String availablerom;
    private String brandDevice;
    private String currwifi;
    private String deviceTypeDevice;
    private String deviceid;
    private String imeiDevice;
    private String imsiDevice;
    private String ispcarrier;
    private String language;
    private String macDevice;
    private String modelDevice;
    private String networkTypeDevice;
    private String osVersionDevice;
    private String productiondate;
    /**
     * This is a boxed Integer rather than an int, so an unset flag reads as null instead of 0.
     * Unboxing it into an int while it is null throws NullPointerException.
     */
    private Integer rootedFlagDevice;
    private String screenresolution;
    private String sdkVersionDevice;
    private String sensornum;
    private String seriaNoDevice;
    /**
     * This uses the same boxing as rootedFlagDevice, so null means the flag was never set, which
     * is distinct from a stored 0.
     */
    private Integer simulationFlagDevice;
    private String totalram;
    private String totalrom;
    private String uuidDevice;

    /**
     * These two fields keep plain names with no suffix, so their field and accessor names agree,
     * unlike most of the fields above.
     */
    private String devicename;
    private String geotime;

    /**
     * Returns appNameDevice, whose name differs from this accessor's. Renaming the field means
     * editing this getter and setAppName together.
     */
    public String getAppName() {
        return appNameDevice;
    }

    public String getAppVersion() {
        return appVersionDevice;
    }

    public String getAvailableram() {
        return availableram;
    }

    public String getAvailablerom() {
        return availablerom;
    }

    public String getBrand() {
        return brandDevice;
    }

    public String getCurrwifi() {
        return currwifi;
    }

    public String getDeviceType() {
        return deviceTypeDevice;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getGeotime() {
        return geotime;
    }

    public String getImei() {
        return imeiDevice;
    }

    public String getImsi() {
        return imsiDevice;
    }

    public String getIspcarrier() {
        return ispcarrier;
    }

    public String getLanguage() {
        return language;
    }

    public String getMac() {
        return macDevice;
    }

    public String getModel() {
        return modelDevice;
    }

    public String getNetworkType() {
        return networkTypeDevice;
    }

    public String getOsVersion() {
        return osVersionDevice;
    }

    public String getProductiondate() {
        return productiondate;
    }

    /**
     * Returns the boxed value as it is. A check such as getRootedFlag() == 1 unboxes it and throws
     * NullPointerException when the flag was never set, so test for null first.
     */
    public Integer getRootedFlag() {
        return rootedFlagDevice;
    }

    public String getScreenresolution() {
        return screenresolution;
    }

    public String getSdkVersion() {
        return sdkVersionDevice;
    }

    public String getSensornum() {
        return sensornum;
    }

    public String getSeriaNo() {
        return seriaNoDevice;
    }

    public Integer getSimulationFlag() {
        return simulationFlagDevice;
    }

    public String getTotalram() {
        return totalram;
    }

    public String getTotalrom() {
        return totalrom;
    }

    public String getUuid() {
        return uuidDevice;
    }

    public void setAppName(String appName) {
        this.appNameDevice = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersionDevice = appVersion;
    }

    public void setAvailableram(String availableram) {
        this.availableram = availableram;
    }

    public void setAvailablerom(String availablerom) {
        this.availablerom = availablerom;
    }

    public void setBrand(String brand) {
        this.brandDevice = brand;
    }

    public void setCurrwifi(String currwifi) {
        this.currwifi = currwifi;
    }

    public void setDeviceType(String deviceType) {
        this.deviceTypeDevice = deviceType;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setGeotime(String geotime) {
        this.geotime = geotime;
    }

    public void setImei(String imei) {
        this.imeiDevice = imei;
    }

    public void setImsi(String imsi) {
        this.imsiDevice = imsi;
    }

    public void setIspcarrier(String ispcarrier) {
        this.ispcarrier = ispcarrier;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMac(String mac) {
        this.macDevice = mac;
    }

    public void setModel(String model) {
        this.modelDevice = model;
    }

    public void setNetworkType(String networkType) {
        this.networkTypeDevice = networkType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersionDevice = osVersion;
    }

    public void setProductiondate(String productiondate) {
        this.productiondate = productiondate;
    }

    /**
     * Accepts null, which puts the flag back into the unset state that the getter reports as null.
     */
    public void setRootedFlag(Integer rootedFlag) {
        this.rootedFlagDevice = rootedFlag;
    }

    public void setScreenresolution(String screenresolution) {
        this.screenresolution = screenresolution;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersionDevice = sdkVersion;
    }

    public void setSensornum(String sensornum) {
        this.sensornum = sensornum;
    }

    public void setSeriaNo(String seriaNo) {
        this.seriaNoDevice = seriaNo;
    }

    public void setSimulationFlag(Integer simulationFlag) {
        this.simulationFlagDevice = simulationFlag;
    }

    public void setTotalram(String totalram) {
        this.totalram = totalram;
    }

    public void setTotalrom(String totalrom) {
        this.totalrom = totalrom;
    }

    public void setUuid(String uuid) {
        this.uuidDevice = uuid;
    }
}
