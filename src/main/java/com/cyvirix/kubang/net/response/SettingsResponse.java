/*
 * Never returns null: missing data gives a Settings whose two flags both read false.
 */
package com.cyvirix.kubang.net.response;

public class SettingsResponse extends BaseResponse {
    private Settings data;

    public Settings getData() {
        return data == null ? new Settings(this) : data;
    }
}
