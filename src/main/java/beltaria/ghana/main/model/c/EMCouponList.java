/*
 * Coupon row data: text and ids from the server, plus a checked flag that the client toggles
 * through setChecked.
 */
package beltaria.ghana.main.model.c;

/**
 * One coupon offered in the loan coupon dialog. checked is set on the client only.
 */
public class EMCouponList {
    private String couponName;
    private String usablePeriodDesc;
    private String couponDesc;
    private int userCouponId;
    private int inventoryId;
    /**
     * A newly built object starts unchecked. This is the only field with a setter, so the
     * selection lives on the row object itself and does not carry over to a list fetched again.
     */
    private boolean checked;

    public String getCouponName() {
        return couponName;
    }

    public String getUsablePeriodDesc() {
        return usablePeriodDesc;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public int getUserCouponId() {
        return userCouponId;
    }

    public int getInventoryId() {
        return inventoryId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
