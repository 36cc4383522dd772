/*
 * Holds user account values such as id, mobile, name, a token, several counts and two boolean
 * flags, each behind a plain getter and setter with no checks. Unset fields keep Java defaults:
 * strings are null, ints 0 and booleans false.
 */
package beltaria.ghana.main.model.l;

public class EMLoginEntity {


    /**
     * Ints here have no null state, so a missing value reads as 0 and looks the same as a real
     * zero count.
     */
    private int appRedirectStatus;
    private int bankNum;
    private int couponCount;
    private String id;
    private String level;
    /**
     * Boolean getters use the is prefix, so bean-style tools see these as the properties
     * loginPwdFlag and userDisableFlag.
     */
    private boolean loginPwdFlag;
    private String mobile;
    private String name;
    private int paymentCount;
    private String picture;
    /**
     * Stored as plain text, with no expiry or format handling.
     */
    private String token;
    private boolean userDisableFlag;
    /**
     * Null until set; callers should check it before opening or displaying it.
     */
    private String  myWithdrawalUrl;

    public String getMyWithdrawalUrl() {
        return myWithdrawalUrl;
    }

    public void setMyWithdrawalUrl(String myWithdrawalUrl) {
        this.myWithdrawalUrl = myWithdrawalUrl;
    }

    public int getAppRedirectStatus() {
        return appRedirectStatus;
    }

    public void setAppRedirectStatus(int appRedirectStatus) {
        this.appRedirectStatus = appRedirectStatus;
    }

    public int getBankNum() {
        return bankNum;
    }

    public void setBankNum(int bankNum) {
        this.bankNum = bankNum;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isLoginPwdFlag() {
        return loginPwdFlag;
    }

    public void setLoginPwdFlag(boolean loginPwdFlag) {
        this.loginPwdFlag = loginPwdFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaymentCount() {
        return paymentCount;
    }

    public void setPaymentCount(int paymentCount) {
        this.paymentCount = paymentCount;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isUserDisableFlag() {
        return userDisableFlag;
    }

    public void setUserDisableFlag(boolean userDisableFlag) {
        this.userDisableFlag = userDisableFlag;
    }
}
