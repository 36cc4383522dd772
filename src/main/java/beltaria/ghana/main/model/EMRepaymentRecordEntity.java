/*
 * Mutable holder for one repayment entry: a time and an amount kept as text, plus an integer type
 * code, set through either constructor or through the setters.
 */
package beltaria.ghana.main.model;

public class EMRepaymentRecordEntity {
    private String repayTime;
    private String repayAmount;
    private int repayType;

    /**
     * Leaves both strings null and repayType at 0, so a record built this way reads as type 0
     * until setRepayType runs.
     */
    public EMRepaymentRecordEntity() {
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public String getRepayTime() {
        return repayTime;
    }

    public int getRepayType() {
        return repayType;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public void setRepayTime(String repayTime) {
        this.repayTime = repayTime;
    }

    public void setRepayType(int repayType) {
        this.repayType = repayType;
    }

    /**
     * Fills all three fields at once and stores the arguments as given, with no parsing of the
     * time or the amount.
     */
    public EMRepaymentRecordEntity(String repayTime, String repayAmount, int repayType) {
        this.repayTime = repayTime;
        this.repayAmount = repayAmount;
        this.repayType = repayType;
    }
}
