/*
 * Holds the settings of a loan product as plain fields with getters and setters: int terms and
 * codes, rate and limit strings, link strings, boolean flags and two nested lists. BankCardBean
 * entries hold a card id, name and number, and LoanUsageBean entries pair a String name with an
 * int value. Nothing here validates, copies or derives values; each getter returns exactly what
 * its setter stored, and unset fields stay null, 0 or false. Unlike the detail and withdrawal
 * entities, none of these classes implements Parcelable.
 */
package beltaria.ghana.main.model.b;

import java.util.List;

/**
 * 借款产品
 */
public class EMBorrowEntity {
    /**
     * cardStatus and handheldShow are int codes that this class never checks; both default to 0.
     */
    private int cardStatus;
    private int handheldShow;
    /**
     * dayRate, limitBegin and limitEnd are Strings, so comparing or computing with them needs
     * parsing first.
     */
    private String dayRate;
    /**
     * loanPeriod and loanDays are ints here but Strings in EMBorrowDetailsEntity.
     */
    private int loanPeriod;
    /**
     * Both list fields are null until set and are stored and returned by reference, so callers
     * share the same list object.
     */
    private List<BankCardBean> productBankCardList;
    private String productCouponDesc;
    /**
     * Boolean flags default to false; their getters use the JavaBean is-prefix, giving
     * isHasLoanCoupon and isLivenessLimit.
     */
    private boolean hasLoanCoupon;
    private boolean livenessLimit;
    private String dimensionality;
    private List<LoanUsageBean> loanUsage;
    private int loanDays;
    private String limitBegin;
    private String limitEnd;
    private int withdrawId;
    private String withdrawName;
    private String caculationUrl;
    private String withdrawUrl;

    public String getCaculationUrl() {
        return caculationUrl;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public String getDayRate() {
        return dayRate;
    }

    public String getDimensionality() {
        return dimensionality;
    }

    public String getLimitBegin() {
        return limitBegin;
    }

    public String getLimitEnd() {
        return limitEnd;
    }

    public int getLoanDays() {
        return loanDays;
    }

    public int getLoanPeriod() {
        return loanPeriod;
    }

    public List<LoanUsageBean> getLoanUsage() {
        return loanUsage;
    }

    public List<BankCardBean> getProductBankCardList() {
        return productBankCardList;
    }

    public String getProductCouponDesc() {
        return productCouponDesc;
    }

    public int getWithdrawId() {
        return withdrawId;
    }

    public String getWithdrawName() {
        return withdrawName;
    }

    public String getWithdrawUrl() {
        return withdrawUrl;
    }

    public int getHandheldShow() {
        return handheldShow;
    }

    public boolean isHasLoanCoupon() {
        return hasLoanCoupon;
    }

    public boolean isLivenessLimit() {
        return livenessLimit;
    }

    public void setCaculationUrl(String caculationUrl) {
        this.caculationUrl = caculationUrl;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setDayRate(String dayRate) {
        this.dayRate = dayRate;
    }

    public void setDimensionality(String dimensionality) {
        this.dimensionality = dimensionality;
    }

    public void setHandheldShow(int handheldShow) {
        this.handheldShow = handheldShow;
    }

    public void setHasLoanCoupon(boolean hasLoanCoupon) {
        this.hasLoanCoupon = hasLoanCoupon;
    }

    public void setLimitBegin(String limitBegin) {
        this.limitBegin = limitBegin;
    }

    public void setLimitEnd(String limitEnd) {
        this.limitEnd = limitEnd;
    }

    public void setLivenessLimit(boolean livenessLimit) {
        this.livenessLimit = livenessLimit;
    }

    public void setLoanDays(int loanDays) {
        this.loanDays = loanDays;
    }

    public void setLoanPeriod(int loanPeriod) {
        this.loanPeriod = loanPeriod;
    }

    public void setLoanUsage(List<LoanUsageBean> loanUsage) {
        this.loanUsage = loanUsage;
    }

    public void setProductBankCardList(List<BankCardBean> productBankCardList) {
        this.productBankCardList = productBankCardList;
    }

    public void setProductCouponDesc(String productCouponDesc) {
        this.productCouponDesc = productCouponDesc;
    }

    public void setWithdrawId(int withdrawId) {
        this.withdrawId = withdrawId;
    }

    public void setWithdrawName(String withdrawName) {
        this.withdrawName = withdrawName;
    }

    public void setWithdrawUrl(String withdrawUrl) {
        this.withdrawUrl = withdrawUrl;
    }

    /**
     * One card entry with an int id and two separate Strings, bankcard and bankCardName, whose
     * getters differ only in letter case.
     */
    public static class BankCardBean {

        private int id;
        private String bankCardName;
        private String bankcard;

        public String getBankCardName() {
            return bankCardName;
        }

        public String getBankcard() {
            return bankcard;
        }

        public int getId() {
            return id;
        }

        public void setBankCardName(String bankCardName) {
            this.bankCardName = bankCardName;
        }

        public void setBankcard(String bankcard) {
            this.bankcard = bankcard;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Has no no-argument constructor, so every instance must be created with both name and value;
     * the setters can change them afterwards.
     */
    public static class LoanUsageBean {
        private String name;
        private int value;

        public LoanUsageBean(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
