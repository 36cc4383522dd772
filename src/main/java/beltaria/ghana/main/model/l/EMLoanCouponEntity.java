/*
 * Coupon list for one loan plus its description text; couponVoList is null unless it is assigned
 * from outside, so iterating it needs a null check.
 */
package beltaria.ghana.main.model.l;

import java.util.ArrayList;

import beltaria.ghana.main.model.c.EMCouponList;

/**
 * Coupons usable for one loan, with a description line. couponVoList is read as a field.
 */
public class EMLoanCouponEntity {
    public ArrayList<EMCouponList> couponVoList;
    private String desc;

    public String getDesc() {
        return desc;
    }
}
