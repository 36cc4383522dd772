/*
 * Serializable holder for a home-screen payload about a loan account. It carries a status code,
 * due and overdue repayment figures, several link strings, a banner list and a product list, plus
 * one product's amount, term and rate. Two nested Serializable types, ProjectBean and Banner,
 * describe the list entries. Every value passes through setters and getters unchanged. Amounts,
 * rates, day counts and dates are all text, so any arithmetic or date handling happens in the
 * caller after parsing.
 */
package beltaria.ghana.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the whole object graph, so both lists and every element in them must
 * be serializable too, which is why the nested types implement Serializable. No serialVersionUID
 * is declared, so the runtime derives one from the class shape. Adding, removing or retyping a
 * field therefore makes instances written earlier unreadable.
 */
public class EMHomeInfo implements Serializable {

    /**
     * This is a primitive int, so a value never set reads as 0 and cannot be told apart from a
     * real status of 0.
     */
    private int status;

    /**
     * 逾期标识
     */
    private boolean overdueFlag;

    /**
     * 到期还款金额
     */
    private String repayAmount;

    /**
     * 到期还款时间
     */
    private String repayDate;

    /**
     * 到期还款订单id
     */
    private int orderFormInfoId;

    private String redirectUrl;

    /**
     * 逾期金额
     */
    private String overdueAmount;

    /**
     * 逾期天数
     */
    private String overdueDays;

    private String repayJumpUrl;

    /**
     * 放款时间
     */
    private Long payTime;

    private String pendingWithdrawalUrl;

    /**
     * This is a primitive boolean, so it reads as false when it was never set.
     */
    private boolean showDueDate;

    /**
     * banner信息
     */
    private List<Banner> bannerList;

    /**
     * The entries are ProjectBean objects. The list is stored and returned by reference, so edits
     * made to the setter's argument or to the getter's result show up here.
     */
    private List<ProjectBean> productList;

    /**
     * 产品信息
     */
    private String loanAmount;//借款金额
    /**
     * loanPeriod and loanDays are separate fields with separate accessors, and setting one leaves
     * the other unchanged.
     */
    private String loanPeriod;//借款期限
    private String loanDays;
    /**
     * The rate is kept as text, so it must be parsed before use. Number parsing throws on any
     * non-numeric string, including an empty one.
     */
    private String dayRate;//日利率

    private String noticeUrl;

    private String productName;
    private String dueDate;
    private String period;

    private String productId;
    private String imgUrl;

    /**
     * Stores the given list itself, not a copy. Passing null makes getBannerList return null, so
     * callers must check before iterating.
     */
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public String getDayRate() {
        return dayRate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getLoanDays() {
        return loanDays;
    }

    public String getLoanPeriod() {
        return loanPeriod;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public int getOrderFormInfoId() {
        return orderFormInfoId;
    }

    public String getOverdueAmount() {
        return overdueAmount;
    }

    public String getOverdueDays() {
        return overdueDays;
    }

    /**
     * Returns the boxed Long, which is null when payTime was never set. Unboxing it into a long in
     * that case throws NullPointerException.
     */
    public Long getPayTime() {
        return payTime;
    }

    public String getPendingWithdrawalUrl() {
        return pendingWithdrawalUrl;
    }

    public String getPeriod() {
        return period;
    }

    public String getProductId() {
        return productId;
    }

    public List<ProjectBean> getProductList() {
        return productList;
    }

    public String getProductName() {
        return productName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getRepayJumpUrl() {
        return repayJumpUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The boolean getters use the is prefix, so bean-style tools see the properties overdueFlag
     * and showDueDate.
     */
    public boolean isOverdueFlag() {
        return overdueFlag;
    }

    public boolean isShowDueDate() {
        return showDueDate;
    }


    public void setDayRate(String dayRate) {
        this.dayRate = dayRate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanDays(String loanDays) {
        this.loanDays = loanDays;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setOrderFormInfoId(int orderFormInfoId) {
        this.orderFormInfoId = orderFormInfoId;
    }

    public void setOverdueAmount(String overdueAmount) {
        this.overdueAmount = overdueAmount;
    }

    public void setOverdueDays(String overdueDays) {
        this.overdueDays = overdueDays;
    }

    public void setOverdueFlag(boolean overdueFlag) {
        this.overdueFlag = overdueFlag;
    }

    /**
     * Accepts null, which restores the unset state of payTime.
     */
    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public void setPendingWithdrawalUrl(String pendingWithdrawalUrl) {
        this.pendingWithdrawalUrl = pendingWithdrawalUrl;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Follows the same reference rule as setBannerList: later edits to the passed list are visible
     * through getProductList.
     */
    public void setProductList(List<ProjectBean> productList) {
        this.productList = productList;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setRepayJumpUrl(String repayJumpUrl) {
        this.repayJumpUrl = repayJumpUrl;
    }

    public void setShowDueDate(boolean showDueDate) {
        this.showDueDate = showDueDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * An entry in productList. It is Serializable so that the outer object can be written when the
     * list holds entries; otherwise writing would throw NotSerializableException at the first
     * element. All nine of its fields are text, including the flag and both limit bounds.
     */
    public static class ProjectBean implements Serializable {
        private String labelImageUrl;
        private String productId;
        private String jumpUrl;
        private String loanDays;
        private String dayRate;
        private String productName;
        /**
         * This flag is a string, so any check on it must compare strings rather than test a
         * boolean or a number.
         */
        private String applyProductFlag;
        /**
         * The begin and end bounds are stored as two independent strings, and nothing here checks
         * that the begin value is not above the end value.
         */
        private String showLimitBegin;
        private String showLimitEnd;

        public String getApplyProductFlag() {
            return applyProductFlag;
        }

        public String getDayRate() {
            return dayRate;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getLabelImageUrl() {
            return labelImageUrl;
        }

        public String getLoanDays() {
            return loanDays;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getShowLimitBegin() {
            return showLimitBegin;
        }

        public String getShowLimitEnd() {
            return showLimitEnd;
        }

        public void setApplyProductFlag(String applyProductFlag) {
            this.applyProductFlag = applyProductFlag;
        }

        public void setDayRate(String dayRate) {
            this.dayRate = dayRate;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setLabelImageUrl(String labelImageUrl) {
            this.labelImageUrl = labelImageUrl;
        }

        public void setLoanDays(String loanDays) {
            this.loanDays = loanDays;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setShowLimitBegin(String showLimitBegin) {
            this.showLimitBegin = showLimitBegin;
        }

        public void setShowLimitEnd(String showLimitEnd) {
            this.showLimitEnd = showLimitEnd;
        }
    }

    /**
     * An entry in bannerList, Serializable for the same reason as ProjectBean. It holds display
     * text, an image, a link, a display window and an ordering value, all as strings.
     */
    public static class Banner implements Serializable {
        private String coverUserDesc;
        private String id;
        private String jumpUrl;
        private String marketImage;
        private String marketName;
        private String marketTypeDesc;
        private String remark;
        /**
         * The show-window bounds are plain text, so parsing them and comparing them against the
         * current time is left to the caller.
         */
        private String showTimeBegin;
        private String showTimeEnd;
        /**
         * This value is held as text, so ordering banners by it as strings puts "10" before "2".
         * Parse it to a number before sorting numerically.
         */
        private String sort;

        public String getCoverUserDesc() {
            return coverUserDesc;
        }

        public String getId() {
            return id;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getMarketImage() {
            return marketImage;
        }

        public String getMarketName() {
            return marketName;
        }

        public String getMarketTypeDesc() {
            return marketTypeDesc;
        }

        public String getRemark() {
            return remark;
        }

        public String getShowTimeBegin() {
            return showTimeBegin;
        }

        public String getShowTimeEnd() {
            return showTimeEnd;
        }

        public String getSort() {
            return sort;
        }

        public void setCoverUserDesc(String coverUserDesc) {
            this.coverUserDesc = coverUserDesc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setMarketImage(String marketImage) {
            this.marketImage = marketImage;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public void setMarketTypeDesc(String marketTypeDesc) {
            this.marketTypeDesc = marketTypeDesc;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShowTimeBegin(String showTimeBegin) {
            this.showTimeBegin = showTimeBegin;
        }

        public void setShowTimeEnd(String showTimeEnd) {
            this.showTimeEnd = showTimeEnd;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
