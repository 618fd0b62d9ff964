/*
 * Background registration that sends phone number, SMS code, password and app channel to the
 * server. On code "000" or "001" with user info, it saves the user as logged in, clears old user
 * data if another user was stored, and records the channel. When the reply has user info, it then
 * queries the pay account to set the consume-password flag. Back on the main thread, it dismisses
 * the dialog. On success it also closes the activity, logs in to the chat helper, broadcasts the
 * login and may open the user-info screen.
 */
package com.cyvirix.login;

import android.os.AsyncTask;

import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.kubang.api.RegisterReturn;
import com.cyvirix.kubang.api.UserInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.UserInfoHelper;

import java.util.HashMap;
import java.util.Map;

class RegisterTask extends AsyncTask<Void, Void, RegisterReturn> {
    private String phoneNumber;
    private String authCode;
    private String password;
    final RegisterActivity activity;

    public RegisterTask(RegisterActivity activity, String phoneNumber, String authCode, String password) {
        super();
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.authCode = authCode;
        this.password = password;
    }

    @Override
    protected RegisterReturn doInBackground(Void... params) {
        return requestRegister(params);
    }

    @Override
    protected void onPostExecute(RegisterReturn result) {
        handleRegisterResult(result);

    }

    @Override
    protected void onPreExecute() {

        activity.showProgressDialog("注册登录中，请稍等", null);
        super.onPreExecute();
    }

    protected RegisterReturn requestRegister(Void... params) {
        RegisterReturn registerReturn = null;
        try {

            String channelId = AppUtils.getChannelName(activity);
            registerReturn = ApiRequests.register(phoneNumber, authCode, password, channelId);

            String code = registerReturn.getCode();
            if ("000".equals(code) || "001".equals(code)) {
                UserInfo uinfo = registerReturn.getUserInfo();
                if (uinfo != null) {
                    String newUserId = uinfo.getUserId();
                    String oldUserId = AppPrefs.getUserId();
                    // Old data is cleared only when a stored user id exists and differs from the
                    // new one. Example: stored "12", new "34" clears it; stored "" or "34" keeps
                    // it.
                    if (oldUserId != null && oldUserId.length() > 0) {
                        if (!oldUserId.equals(newUserId)) {
                            AppPrefs.clearUserData();
                        }
                    }
                    // Gender is set to null on the returned user before the login status is saved
                    // with it.
                    uinfo.setGender(null);
                    AppPrefs.setLoginStatus(true, uinfo);
                    AppPrefs.putBoolean(activity, "has_new_campaign", uinfo.isHaveNewCampaign());

                    Map<String, String> eventParams = new HashMap<String, String>(1);
                    eventParams.put("channelId", channelId);
                    AnalyticsHelper.recordEventWithParams(activity, "register_channel", eventParams);

                    AnalyticsHelper.onAppPause(activity);
                }
            }
            // This query runs for any code, not only success, whenever the reply carries user
            // info.
            if (registerReturn.getUserInfo() != null) {
                String errorMsg = ApiRequests.hasPayAccount(registerReturn.getUserInfo().getUserId());
                // "303" sets the consume-password flag to true and "304" sets it to false. Any
                // other reply leaves the flag as it was.
                if ("303".equals(errorMsg)) {
                    AppPrefs.setConsumePwd(activity, true);
                } else if ("304".equals(errorMsg)) {
                    AppPrefs.setConsumePwd(activity, false);
                }
            }
        } catch (Exception e) {
            // An exception here, including one from the pay-account query after a successful
            // registration, replaces the result with an empty RegisterReturn. handleRegisterResult
            // then judges that object by its code.
            registerReturn = new RegisterReturn();
            e.printStackTrace();
        }
        return registerReturn;
    }

    protected void handleRegisterResult(RegisterReturn registerReturn) {
        super.onPostExecute(registerReturn);

        activity.dismissProgressDialog();

        if (registerReturn != null) {
            try {
                String code = registerReturn.getCode();

                if ("000".equals(code) || "001".equals(code)) {

                    if (registerReturn.getUserInfo() != null) {
                        AnalyticsHelper.validateText(registerReturn.getUserInfo().getUserId());
                    }
                    // The activity is finished before the chat login and broadcast, but it is
                    // still used as a Context afterwards.
                    activity.finish();
                    UserInfo uinfo = registerReturn.getUserInfo();
                    if(uinfo!=null){
                        // Chat credentials come from the registration reply. No callback is
                        // passed, so the outcome is not reported here.
                        HxChatHelper.getInstance().login(uinfo.hxUserId,uinfo.hxPassword,null);
                    }
                    activity.sendLoginedBroadcast();
                    UserInfoHelper.openUserInfoIfIncomplete(activity);
                } else {
                    // Any code other than "000" or "001" goes to the shared error handler with the
                    // server message.
                    AppUtils.handleApiErrorNoCallback(activity, code, registerReturn.getMsg());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
