/*
 * Holds two privacy flags as integers; each getter returns true for any nonzero value and false
 * for 0.
 */
package com.cyvirix.kubang.net.response;

import java.io.Serializable;

public class Settings implements Serializable {
    private int isForbidFindedMobileNumber;
    private int isForbidInvited;

    public Settings(SettingsResponse outer) {
    }

    public boolean getIsForbidFindedMobileNumber() {
        return isForbidFindedMobileNumber != 0;
    }

    public boolean getIsForbidInvited() {
        return isForbidInvited != 0;
    }
}
