/*
 * Runs a password login for the login dialog. In the background it may first check the image
 * captcha, then sends the phone number and an MD5 hex of the password. On success it stores the
 * user, updates a login counter kept in preferences, refreshes contacts and records whether a pay
 * account exists. On the UI thread, onPostExecute closes the loading dialog and branches on the
 * result code: finish login, offer quick login, reveal the captcha field, or pass the error to a
 * generic handler.
 */
package com.cyvirix.login;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.R;
import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.contact.activity.ContactManager;
import com.cyvirix.kubang.api.LoginReturn;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.UserInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.UserInfoHelper;
import com.cyvirix.kubang.views.UserCenterView;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

class LoginTask extends AsyncTask<String, Integer, LoginReturn> {

    final LoginDialog dialog;
    /**
     * Inputs from the dialog; the captcha goes both to the validation call and with the login
     * request, and the password is hashed only inside doLogin.
     */
    final String captcha;
    final String password;
    final String phone;

    LoginTask(LoginDialog owner, String captcha, String password, String phone) {
        this.dialog = owner;
        this.captcha = captcha;
        this.password = password;
        this.phone = phone;
    }

    @Override
    protected LoginReturn doInBackground(String... params) {
        return doLogin(params);
    }

    @Override
    protected void onPostExecute(LoginReturn result) {
        handleResult(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    /**
     * This method never returns null: a captcha failure, the login response, or a fresh
     * LoginReturn after any exception is what reaches handleResult.
     */
    protected LoginReturn doLogin(String... params) {
        LoginReturn ret;

        try {
            // 需要验证码，验证一下
            if (dialog.captchaRequired) {
                ResponseHolder validateRet = ApiRequests.validateImageCaptcha(
                        this.captcha, 5);
                // Any code other than "000" stops before the password is sent, and copies the
                // validation code and message so handleResult treats it like a login error.
                if (!validateRet.code.equals("000")) {
                    ret = new LoginReturn();
                    ret.setCode(validateRet.code);
                    ret.setMsg(validateRet.message);
                    return ret;
                }
            }

            String md5Password = AppUtils.md5Hex(this.password);
            ret = ApiRequests.loginWithMode(this.phone, null, false, md5Password,
                    this.captcha);

            if ("000".equals(ret.getCode())) {
                UserInfo userInfo = ret.getUserInfo();
                // A different user id means the cached data belongs to someone else, so it is
                // cleared before the new login status is saved; a null id skips the clear.
                if (userInfo.getUserId() != null
                        && !userInfo.getUserId().equals(AppPrefs.getUserId())) {
                    // 如果登陆的用户不是当前的用户，则清除掉用户之前的数据
                    AppPrefs.clearUserData();
                }
                AppPrefs.setLoginStatus(true, userInfo);

                if (dialog.loginListener != null) {
                    dialog.loginListener.load();
                    // The value 1 is not read; publishing only schedules updateProgress, which
                    // calls the listener's refresh on the UI thread.
                    publishProgress(1);
                }

                String lastCounter = AppPrefs.getAuthorizedLoginCounter(dialog
                        .getContext());
                // The counter is stored as "<millis>@<count>"; an empty string means none is
                // stored and nothing is written. A value without "@" or with non-numeric parts
                // throws here.
                if (!"".equals(lastCounter)) {
                    long current = Calendar.getInstance(
                            TimeZone.getTimeZone("GMT+8")).getTime().getTime();
                    long lastTime = Long.valueOf(lastCounter.split("@")[0]);
                    long thirtyMinutesMs = TimeUnit.MINUTES.toMillis(30);
                    int count = Integer.valueOf(lastCounter.split("@")[1]);
                    // Example: stored 10 minutes ago with count 2, it becomes "<now>@3"; if older
                    // than 30 minutes, nothing is written and the old value stays.
                    if ((current - lastTime) <= thirtyMinutesMs) {
                        // 如果在30分钟内，则计数次数
                        current = Calendar.getInstance(
                                TimeZone.getTimeZone("GMT+8")).getTime()
                                .getTime();
                        String newCounter = current + "@" + (count + 1);
                        AppPrefs.setAuthorizedLoginCounter(dialog.getContext(),
                                newCounter);
                    }
                }

                // 更新用户的联系人
                ContactManager.fetchPageDefault(dialog.getContext(),
                        AppConfig.environmentMode, 2000);

            }
            // Runs for any response that carries user info, not only "000": "303" stores true,
            // "304" stores false, and any other reply leaves the preference unchanged.
            if (ret.getUserInfo() != null) {
                // 判断是否有支付账户
                String hasAccount = ApiRequests.hasPayAccount(ret.getUserInfo()
                        .getUserId());
                if ("303".equals(hasAccount)) {
                    AppPrefs.setConsumePwd(dialog.getContext(), true);
                } else if ("304".equals(hasAccount)) {
                    AppPrefs.setConsumePwd(dialog.getContext(), false);
                }
            }

        } catch (Exception ex) {
            // An exception thrown after a successful login, for example while parsing the counter,
            // also replaces ret, which discards the server's response.
            ret = new LoginReturn();
            ex.printStackTrace();
        }

        return ret;
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
        try {
            if (dialog.loginListener != null) {
                dialog.loginListener.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // handleResult dismisses dialog.progressDialog when it is not null.
        dialog.showLoading("登录中...");
    }

    protected void handleResult(LoginReturn result) {
        super.onPostExecute(result);
        if (dialog.progressDialog != null) {
            dialog.progressDialog.dismiss();
        }

        try {
            String code = result.getCode();
            // Success order: set the analytics id, log in to chat, release the listener, refresh
            // and dismiss the dialog, then broadcast the saved avatar and open the profile if it
            // is incomplete.
            if ("000".equals(code)) {
                // 设置用户标志
                AnalyticsHelper.validateText(result.getUserInfo()
                        .getUserId());

                UserInfo user = result.getUserInfo();
                if (user != null) {
                    HxChatHelper.getInstance().login(user.hxUserId,
                            user.hxPassword, null);
                }

                if (dialog.loginListener != null) {
                    dialog.loginListener.release();
                }

                dialog.refreshUserInfo();
                dialog.dismiss();

                // 读取已保存的用户头像
                String userIcon = AppPrefs.getString(dialog.getContext(),
                        "user_icon", "");
                UserCenterView.sendUserInfoChange(dialog.getContext(), userIcon);
                UserInfoHelper.openUserInfoIfIncomplete(dialog.getContext());

                dialog.dismiss();
            } else if ("318".equals(code)
                    || "305".equals(code)
                    || "319".equals(code)) {
                // 引导用户去申请一个验证码，然后用快速登录
                LoginTipDialog dlg = new LoginTipDialog(
                        dialog.getContext());
                // The tip dialog is shown, then given the server message and a button whose
                // listener closes both dialogs and opens the quick login dialog.
                dlg.show();
                dlg.setMessage(result.getMsg(), "切换到快捷登录",
                        new QuickLoginClickListener(this, dlg));
            } else if ("321".equals(code)) {
                // 需要输入验证码
                dialog.captchaRequired = true;
                dialog.findViewById(R.id.login_captcha_area).setVisibility(
                        View.VISIBLE);
                dialog.refreshCaptcha();
            } else {
                AppUtils.handleApiErrorNoCallback(dialog.getContext(), code,
                        result.getMsg());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
