/*
 * Holds one coupon's fields as strings behind getters only; no constructor or setter here fills
 * them, so an unfilled field reads null.
 */
package com.ixtalor.sdk.ui.data.model;

/**
 * One coupon of the player's coupon list.
 */
public class CouponList {
    private String amount;
    private String startFee;
    private String name;
    private String range;
    private String endTime;

    public String getAmount() {
        return amount;
    }

    public String getStartFee() {
        return startFee;
    }

    public String getName() {
        return name;
    }

    public String getRange() {
        return range;
    }

    public String getEndTime() {
        return endTime;
    }
}
