/*
 * Holder for startup configuration: about and agreement links, a service phone number, a
 * loading-screen entry and version information. Each nested object in the sample below has its own
 * static holder class, so the structure follows that sample one class per object. Every accessor
 * just stores or returns a value, with no defaults and no checks.
 */
package beltaria.ghana.main.model;

public class EMSplashBean {

    /**
     * "aboutUsUrl": "string",
     * "agreementUrl": "string",
     * "loadingScreen": {
     * "imgUrl": "string",
     * "jumpType": "string",
     * "jumpUrl": "string"
     * },
     * "serviceTel": "string",
     * "versionInfo": {
     * "downloadUrl": "string",
     * "fileSize": 0,
     * "logoUrl": "string",
     * "updateFlag": 0,
     * "versionContent": "string",
     * "versionName": "string"
     * }
     */

    private String aboutUsUrl;
    private String agreementUrl;
    /**
     * This stays null until setLoadingScreen runs, so a call chain such as
     * getLoadingScreen().getImgUrl() needs a null check first.
     */
    private LoadingScreen loadingScreen;
    private String serviceTel;
    private VersionInfo versionInfo;

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public LoadingScreen getLoadingScreen() {
        return loadingScreen;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setAboutUsUrl(String aboutUsUrl) {
        this.aboutUsUrl = aboutUsUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setLoadingScreen(LoadingScreen loadingScreen) {
        this.loadingScreen = loadingScreen;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Holds three text fields: the image, the jump type and the jump link. jumpType is a string,
     * so choosing a behaviour from it means comparing strings.
     */
    public static class LoadingScreen {
        /**
         * "imgUrl": "string",
         * "jumpType": "string",
         * "jumpUrl": "string"
         */

        private String imgUrl;
        private String jumpType;
        private String jumpUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }

    /**
     * Adds versionCode, which the sample does not list, so versionCode stays 0 unless
     * setVersionCode is called.
     */
    public static class VersionInfo {
        /**
         * "downloadUrl": "string",
         * "fileSize": 0,
         * "logoUrl": "string",
         * "updateFlag": 0,
         * "versionContent": "string",
         * "versionName": "string"
         */

        private String downloadUrl;
        /**
         * This is a boxed Double, while the sample shows a whole number. A size of 12 is held as
         * 12.0 and prints that way. An unset size is null, so unboxing it into a double then
         * throws NullPointerException.
         */
        private Double fileSize;
        private String logoUrl;
        /**
         * This is a primitive int, so an unset flag reads as 0 and cannot be told apart from a
         * stored 0.
         */
        private int updateFlag;
        /**
         * As an int it compares numerically, so 12 > 9, whereas comparing text such as "12" and
         * "9" puts "12" first.
         */
        private int versionCode;
        private String versionContent;
        private String versionName;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        /**
         * Returns null when the size was never set.
         */
        public Double getFileSize() {
            return fileSize;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public int getUpdateFlag() {
            return updateFlag;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionContent() {
            return versionContent;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setFileSize(Double fileSize) {
            this.fileSize = fileSize;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setUpdateFlag(int updateFlag) {
            this.updateFlag = updateFlag;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionContent(String versionContent) {
            this.versionContent = versionContent;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }
    }
}
