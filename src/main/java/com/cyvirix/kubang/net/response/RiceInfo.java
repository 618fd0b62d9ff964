/*
 * Holds rice balances and counts as text, a cash status and a use log. The constructor ignores its
 * argument, and the getters return the fields unchanged except the status.
 */
package com.cyvirix.kubang.net.response;

import java.io.Serializable;
import java.util.List;

public class RiceInfo implements Serializable {
    private int cashStatus;
    private String leftRice;
    private String begPeople;
    private String todayRice;
    private String totalRice;
    private List<UseLogItem> useLog;

    public RiceInfo(RiceInfoResponse outer) {
    }

    /**
     * Any nonzero status, such as 1 or 2, reads as true; only 0 gives false.
     */
    public boolean getCashStatus() {
        return cashStatus != 0;
    }

    public String getLeftRice() {
        return leftRice;
    }

    public String getBegPeople() {
        return begPeople;
    }

    public String getTodayRice() {
        return todayRice;
    }

    public String getTotalRice() {
        return totalRice;
    }

    public List<UseLogItem> getUseLog() {
        return useLog;
    }
}
