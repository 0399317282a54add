/*
 * Holds one game discount's values, mostly as strings; isReceive is the only field with a setter,
 * so a listed discount's received state can change in place while the other fields stay as filled.
 */
package com.ixtalor.sdk.ui.data.model;

/**
 * One discount a game offers; isReceive 0 means not received yet.
 */
public class GameDiscountList {
    private String amount;
    /**
     * Reads 0 when never filled.
     */
    private int isReceive;
    private String threshold;
    private String name;
    private String range;
    private String endTime;
    private String timeLimit;

    public String getAmount() {
        return amount;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public String getThreshold() {
        return threshold;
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

    public String getTimeLimit() {
        return timeLimit;
    }
}
