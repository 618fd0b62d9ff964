/*
 * Holds cash limits and balances. The constructor ignores its argument, and the three float
 * amounts are returned divided by 100.
 */
package com.cyvirix.kubang.net.response;

import java.io.Serializable;

public class CashInfo implements Serializable {
    private int cashRatio;
    private float todayLeftCash;
    private String leftRice;
    private float maxCash;
    private float todayMaxCash;

    public CashInfo(CashResponse outer) {
    }

    /**
     * A stored 1250 is returned as 12.5; cashRatio and leftRice come back unchanged.
     */
    public float getTodayLeftCash() {
        return todayLeftCash / 100f;
    }

    public String getLeftRice() {
        return leftRice;
    }

    public int getCashRatio() {
        return cashRatio;
    }

    public float getMaxCash() {
        return maxCash / 100f;
    }

    public float getTodayMaxCash() {
        return todayMaxCash / 100f;
    }

}
