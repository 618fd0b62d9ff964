/*
 * Lets the user switch two privacy options, each bound to a SwitchButton, and sends every change
 * to the server as soon as a switch flips. Both switches report to this activity through
 * ToggleListener, and toggleToOn and toggleToOff pick the endpoint by view id, sending isForbid 1
 * or 0. onCreate wires the blacklist button and both listeners, then asks privacySettingsUrl for
 * the stored values.
 */
package com.cyvirix.kubang.activity;

import android.os.Bundle;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.frends.widget.SwitchButton;
import com.cyvirix.kubang.frends.widget.ToggleListener;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.BaseResponse;
import com.cyvirix.kubang.net.response.SettingsResponse;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiEndpoints;

public class PrivateSettingActivity extends BaseActivity implements ToggleListener {
    SwitchButton phoneForbid;
    SwitchButton invateForbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);

        findViewById(R.id.btn_black_list).setOnClickListener(new BlacklistClickListener(this));

        phoneForbid = (SwitchButton) findViewById(R.id.phone_togglebtn);
        invateForbid = (SwitchButton) findViewById(R.id.invite_togglebtn);
        // Both switches share this activity as their listener, so the view-id switch in toggleToOn
        // and toggleToOff is what tells them apart.
        phoneForbid.setOnStateChangedListener(this);
        invateForbid.setOnStateChangedListener(this);

        getSettings();
    }

    @Override
    public void toggleToOn(View toggleableView) {
        // Example: turning the phone switch on sends isForbid=1 to findMeByMobileUrl. Any view id
        // other than the two switches is ignored.
        switch (toggleableView.getId()) {
            case R.id.phone_togglebtn:
                forbidAddMeWithTel(1);
                break;
            case R.id.invite_togglebtn:
                forbidAnyGroupInviteMe(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void toggleToOff(View toggleableView) {
        switch (toggleableView.getId()) {
            case R.id.phone_togglebtn:
                forbidAddMeWithTel(0);
                break;
            case R.id.invite_togglebtn:
                forbidAnyGroupInviteMe(0);
                break;
            default:
                break;
        }
    }


    /**
     * isForbid goes out as the string "1" or "0", together with v=1.1. The request shows a dialog
     * while it runs and hands its result to PrivateSettingResultCallback, while the invite switch
     * uses PrivateSettingToastCallback instead.
     */
    private void forbidAddMeWithTel(int isForbid) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("v", "1.1");
        requestParams.put("isForbid", isForbid + "");
        HttpClient.getInstance().requestWithDialog(this, BaseResponse.class, ApiEndpoints.findMeByMobileUrl, requestParams, new PrivateSettingResultCallback(this));
    }


    private void forbidAnyGroupInviteMe(int isForbid) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("isForbid", isForbid + "");
        requestParams.put("v", "1.1");
        HttpClient.getInstance().requestWithDialog(this, BaseResponse.class, ApiEndpoints.invitationMeUrl, requestParams, new PrivateSettingToastCallback(this));
    }

    private void getSettings() {
        RequestParams requestParams = new RequestParams();
        // Sends an empty parameter set in mode 1. The reply is parsed as SettingsResponse and
        // handed to PrivacyStatusCallback.
        HttpClient.getInstance().requestByMode(this, 1, SettingsResponse.class, ApiEndpoints.privacySettingsUrl, requestParams, new PrivacyStatusCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so each analytics page span opens and closes
        // as a pair.
        AnalyticsHelper.pageStart("page_privateSetting");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_privateSetting");
    }


}
