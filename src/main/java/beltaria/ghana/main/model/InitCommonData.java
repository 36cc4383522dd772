/*
 * Carries the configuration returned at app start-up: customer-service contacts, feedback and logo
 * links, the project name, and two nested groups for the start page and the version update. The
 * outer object only holds references to the nested objects, and each one is attached separately
 * through its setter, so either can be null when read. All members are plain stored values with no
 * defaults beyond Java's own.
 */
package beltaria.ghana.main.model;

/**
 * Description:初始化进入APP
 */

public class InitCommonData {

    /**
     * Null until setAppStartPageInfo is called, so callers must check it before reading the image
     * or jump fields.
     */
    private StartPageInfo appStartPageInfo;

    /**
     * Null until setAppVersionUpdateInfo is called, in the same way.
     */
    private VersionInfo appVersionUpdateInfo;
    private String customerServiceMail;
    private String customerServicePhone;
    private String customerServiceWorking;
    private String feedbackUrl;
    private String logoImageUrl;
    private String officialFacebook;
    private String projectName;

    public StartPageInfo getAppStartPageInfo() {
        return appStartPageInfo;
    }

    public VersionInfo getAppVersionUpdateInfo() {
        return appVersionUpdateInfo;
    }

    public String getCustomerServiceMail() {
        return customerServiceMail;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public String getCustomerServiceWorking() {
        return customerServiceWorking;
    }

    public String getFeedbackUrl() { return feedbackUrl;}

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public String getOfficialFacebook() { return officialFacebook;}

    public String getProjectName() {
        return projectName;
    }

    public void setAppStartPageInfo(StartPageInfo appStartPageInfo) {
        this.appStartPageInfo = appStartPageInfo;
    }

    public void setAppVersionUpdateInfo(VersionInfo appVersionUpdateInfo) {
        this.appVersionUpdateInfo = appVersionUpdateInfo;
    }

    public void setCustomerServiceMail(String customerServiceMail) {
        this.customerServiceMail = customerServiceMail;
    }

    public void setCustomerServicePhone(String customerServicePhone) {
        this.customerServicePhone = customerServicePhone;
    }

    public void setCustomerServiceWorking(String customerServiceWorking) {
        this.customerServiceWorking = customerServiceWorking;
    }

    public void setFeedbackUrl(String feedbackUrl) { this.feedbackUrl = feedbackUrl;}

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public void setOfficialFacebook(String officialFacebook) { this.officialFacebook = officialFacebook;}

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Groups the start-page image with where a tap leads; jumpType is kept as a String, and
     * nothing here checks that it agrees with jumpUrl.
     */
    public static class StartPageInfo {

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
     * Version-update details; versionCode and versionName are Strings, while updateFlag is a
     * primitive int.
     */
    public static class VersionInfo {
        private String downloadUrl;
        /**
         * An int field that is never set reads 0, so a payload that omits the flag cannot be told
         * apart from one that sends 0.
         */
        private int updateFlag;
        /**
         * Stored as text, so comparing it with a numeric build number needs parsing first; a plain
         * string comparison puts "10" before "9".
         */
        private String versionCode;
        private String versionContent;
        private String versionName;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getUpdateFlag() {
            return updateFlag;
        }

        public String getVersionCode() {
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

        public void setUpdateFlag(int updateFlag) {
            this.updateFlag = updateFlag;
        }

        public void setVersionCode(String versionCode) {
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
