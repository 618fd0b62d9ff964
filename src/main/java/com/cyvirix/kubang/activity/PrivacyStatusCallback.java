/*
 * Callback for the privacy-settings query on PrivateSettingActivity. On success it sets the
 * phone-lookup switch and the invitation switch from the returned data.
 */
package com.cyvirix.kubang.activity;

import com.cyvirix.kubang.net.ResultCallback;
import com.cyvirix.kubang.net.response.SettingsResponse;

class PrivacyStatusCallback extends ResultCallback<SettingsResponse> {

    final PrivateSettingActivity activity;

    PrivacyStatusCallback(PrivateSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SettingsResponse response) {
        // A null response changes nothing. onError is empty, so a failed query leaves both
        // switches as they were.
        if (response != null) {
            activity.phoneForbid.setOpened(response.getData().getIsForbidFindedMobileNumber());
            activity.invateForbid.setOpened(response.getData().getIsForbidInvited());
        }
    }

    @Override
    public void onError(String response) {
    }

}
