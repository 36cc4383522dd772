/*
 * Describes one coupon bound from JSON through Gson, with each field tied by SerializedName to a
 * key of the same spelling. Apart from getValidPeriod, the getters return stored values unchanged.
 * setAmountDesc is the only setter, so every other field is filled only by the binder.
 * getValidPeriod is the one derived value: it joins the start and end of the usable window into a
 * display string.
 */
package beltaria.ghana.main.model.c;

import com.google.gson.annotations.SerializedName;

import beltaria.ghana.main.util.t.TimeUtil;

public class EMCoupon {

    /**
     * Keys are named explicitly, so renaming a Java field keeps its JSON key, while changing an
     * annotation string changes the key the server value must arrive under.
     */
    @SerializedName("amountDesc")
    private String amountDesc;
    @SerializedName("couponAmount")
    private String couponAmount;
    @SerializedName("couponDays")
    private int couponDays;
    @SerializedName("couponDesc")
    private String couponDesc;
    @SerializedName("couponDetailUrl")
    private String couponDetailUrl;
    @SerializedName("couponId")
    private int couponId;
    @SerializedName("couponManageStatus")
    private int couponManageStatus;
    @SerializedName("couponName")
    private String couponName;
    @SerializedName("couponNumber")
    private int couponNumber;
    @SerializedName("couponReleasedNum")
    private int couponReleasedNum;
    @SerializedName("couponRuleDesc")
    private String couponRuleDesc;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives, such as a String, a
     * Double for a number or a map for a nested object. Callers must check the type before
     * casting, and the same holds for createTime, creator, modifier, remark and updateTime.
     */
    @SerializedName("couponSource")
    private Object couponSource;
    @SerializedName("couponTaskKey")
    private int couponTaskKey;
    @SerializedName("couponType")
    private int couponType;
    @SerializedName("couponUsableStatus")
    private int couponUsableStatus;
    @SerializedName("couponUseDesc")
    private String couponUseDesc;
    @SerializedName("couponUsePicture")
    private String couponUsePicture;
    @SerializedName("createTime")
    private Object createTime;
    @SerializedName("creator")
    private Object creator;
    /**
     * A missing key leaves these int fields at 0, which callers cannot tell apart from a real
     * zero.
     */
    @SerializedName("maxLoanAmount")
    private int maxLoanAmount;
    @SerializedName("maxLoanPeriod")
    private int maxLoanPeriod;
    @SerializedName("minLoanAmount")
    private int minLoanAmount;
    @SerializedName("minLoanPeriod")
    private int minLoanPeriod;
    @SerializedName("modifier")
    private Object modifier;
    @SerializedName("remark")
    private Object remark;
    @SerializedName("updateTime")
    private Object updateTime;
    @SerializedName("usablePeriod")
    private int usablePeriod;
    /**
     * Held as a long time value that feeds getValidPeriod together with usablePeriodStart; an
     * absent key leaves 0.
     */
    @SerializedName("usablePeriodEnd")
    private long usablePeriodEnd;
    @SerializedName("usablePeriodStart")
    private long usablePeriodStart;
    @SerializedName("usablePeriodType")
    private int usablePeriodType;

    public String getAmountDesc() {
        return amountDesc;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public int getCouponDays() {
        return couponDays;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponDetailUrl() {
        return couponDetailUrl;
    }

    public int getCouponId() {
        return couponId;
    }

    public int getCouponManageStatus() {
        return couponManageStatus;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public int getCouponReleasedNum() {
        return couponReleasedNum;
    }

    public String getCouponRuleDesc() {
        return couponRuleDesc;
    }

    public Object getCouponSource() {
        return couponSource;
    }

    public int getCouponTaskKey() {
        return couponTaskKey;
    }

    public int getCouponType() {
        return couponType;
    }

    public int getCouponUsableStatus() {
        return couponUsableStatus;
    }

    public String getCouponUseDesc() {
        return couponUseDesc;
    }

    public String getCouponUsePicture() {
        return couponUsePicture;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public Object getCreator() {
        return creator;
    }

    public int getMaxLoanAmount() {
        return maxLoanAmount;
    }

    public int getMaxLoanPeriod() {
        return maxLoanPeriod;
    }

    public int getMinLoanAmount() {
        return minLoanAmount;
    }

    public int getMinLoanPeriod() {
        return minLoanPeriod;
    }

    public Object getModifier() {
        return modifier;
    }

    public Object getRemark() {
        return remark;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public int getUsablePeriod() {
        return usablePeriod;
    }

    public long getUsablePeriodEnd() {
        return usablePeriodEnd;
    }

    public long getUsablePeriodStart() {
        return usablePeriodStart;
    }

    public int getUsablePeriodType() {
        return usablePeriodType;
    }

    /**
     * Formats both bounds with the same two-digit day, two-digit month and four-digit year
     * pattern, and joins them start first, then end, with a single hyphen and no spaces.
     */
    public String getValidPeriod() {
        return TimeUtil.formatDate(usablePeriodStart, "dd/MM/yyyy").concat("-").concat(TimeUtil.formatDate(usablePeriodEnd, "dd/MM/yyyy"));
    }

    /**
     * The only setter; it overwrites the parsed amount text in place and leaves every other field
     * untouched.
     */
    public void setAmountDesc(String amountDesc) {
        this.amountDesc = amountDesc;
    }
}
