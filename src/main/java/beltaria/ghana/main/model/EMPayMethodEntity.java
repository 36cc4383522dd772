/*
 * Mutable holder for one payout option: a bank name, a bank icon link and two integer codes, each
 * passed through a plain getter and setter.
 */
package beltaria.ghana.main.model;

public class EMPayMethodEntity {

    /**
     * "bankIconUrl": "string",
     * "bankName": "string",
     * "withDrawType": 2147483647,
     * "withdrawId": 2147483647
     */

    private String bankIconUrl;
    private String bankName;
    /**
     * Both codes are primitive ints, so a code that was never set reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int withDrawType;
    private int withdrawId;

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public int getWithDrawType() {
        return withDrawType;
    }

    public int getWithdrawId() {
        return withdrawId;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setWithDrawType(int withDrawType) {
        this.withDrawType = withDrawType;
    }

    public void setWithdrawId(int withdrawId) {
        this.withdrawId = withdrawId;
    }
}
