/*
 * Holds one entry of loan history: an int order id, a time string, an amount string and an int
 * status code, exposed through plain getters and setters with no validation. Here orderId is an
 * int, while EMBorrowDetailsEntity keeps its orderId as a String.
 */
package beltaria.ghana.main.model.b;

/**
 * 贷款记录实体
 */
public class EMBorrowRecordEntity {

    private int orderId;
    private String loanTime;
    private String loanAmount;
    private int loanStatus;

    /**
     * Leaves both Strings null and both ints 0.
     */
    public EMBorrowRecordEntity() {
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public int getLoanStatus() {
        return loanStatus;
    }

    public String getLoanTime() {
        return loanTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setLoanStatus(int loanStatus) {
        this.loanStatus = loanStatus;
    }

    public void setLoanTime(String loanTime) {
        this.loanTime = loanTime;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
