/*
 * Holds a result with a status code, a message, a forbidTime string and an optional ProductRate
 * that has its own list of RepayPlan entries. Every value, amounts and days included, is a String
 * or an int behind plain accessors, with no parsing or checks. Callers therefore convert numbers
 * themselves and handle null wherever a part was never set.
 */
package beltaria.ghana.main.model.l;

import java.util.List;

public class EMLivenessResultEntity {
    private int status;
    private String msg;
    /**
     * Kept as raw text; no date parsing happens here.
     */
    private String forbidTime;

    public String getForbidTime() {
        return forbidTime;
    }

    public void setForbidTime(String forbidTime) {
        this.forbidTime = forbidTime;
    }




    /**
     * Null until set, so callers must check it before reading any plan figures.
     */
    private ProductRate productRate;

    public ProductRate getProductRate() {
        return productRate;
    }

    public void setProductRate(ProductRate productRate) {
        this.productRate = productRate;
    }

    /**
     * Groups the figures for one product quote. Every amount is a String, so arithmetic needs
     * parsing first, and text such as 1,000 would not parse with Integer.parseInt.
     */
    public static class ProductRate {
        private String productId;
        private String amount;
        private String loanDays;
        private String planLoanAmount;
        private String planRepayInterest;
        private String planRepayPremium;
        private String planRepayServiceFee;
        /**
         * Each RepayPlan pairs one due date with one amount; the list is stored as given, and null
         * means none was set.
         */
        private List<RepayPlan> repayPlans;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getLoanDays() {
            return loanDays;
        }

        public void setLoanDays(String loanDays) {
            this.loanDays = loanDays;
        }

        public String getPlanLoanAmount() {
            return planLoanAmount;
        }

        public void setPlanLoanAmount(String planLoanAmount) {
            this.planLoanAmount = planLoanAmount;
        }

        public String getPlanRepayInterest() {
            return planRepayInterest;
        }

        public void setPlanRepayInterest(String planRepayInterest) {
            this.planRepayInterest = planRepayInterest;
        }

        public String getPlanRepayPremium() {
            return planRepayPremium;
        }

        public void setPlanRepayPremium(String planRepayPremium) {
            this.planRepayPremium = planRepayPremium;
        }

        public String getPlanRepayServiceFee() {
            return planRepayServiceFee;
        }

        public void setPlanRepayServiceFee(String planRepayServiceFee) {
            this.planRepayServiceFee = planRepayServiceFee;
        }

        public List<RepayPlan> getRepayPlans() {
            return repayPlans;
        }

        public void setRepayPlans(List<RepayPlan> repayPlans) {
            this.repayPlans = repayPlans;
        }
    }

    public static class RepayPlan {
        /**
         * Spelled planReapyDate, and its accessors share that spelling, so any name-based binding
         * must use it exactly.
         */
        private String planReapyDate;

        private String planRepayAmount;

        public String getPlanReapyDate() {
            return planReapyDate;
        }

        public void setPlanReapyDate(String planReapyDate) {
            this.planReapyDate = planReapyDate;
        }

        public String getPlanRepayAmount() {
            return planRepayAmount;
        }

        public void setPlanRepayAmount(String planRepayAmount) {
            this.planRepayAmount = planRepayAmount;
        }
    }


    /**
     * Status is an int that defaults to 0 when never set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
