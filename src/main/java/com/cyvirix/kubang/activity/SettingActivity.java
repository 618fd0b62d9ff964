/*
 * Settings screen that wires each settings row to a click handler. Clicks lead to logout and
 * cache-clear confirmation dialogs, the about and help pages, customer-service chat, message and
 * privacy settings, and setting or changing the login password. Some actions pass through
 * AppUtils.requireLogin first. Cache clearing and logout run as AsyncTasks (ClearCacheTask,
 * LogoutTask) that are cancelled before a new one starts. onResume and onPause bracket the page
 * for AnalyticsHelper.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.kubang.views.ShitsActivity;
import com.cyvirix.login.ModifyLoginPwdActivity;
import com.cyvirix.login.SetLoginPwdActivity;
import com.cyvirix.my.activity.AboutKZhuoActivity;
import com.cyvirix.my.activity.SettingMessageActivity;

/**
 * 系统 设置界面
 *
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_setting_login_pwd;
    private AsyncTask<String, Integer, Boolean> cleanTask;
    private LogoutTask mExitLoginTast;
    private TextView update_msgtip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_2);
        initData();
    }

    private void initData() {
        findViewById(R.id.rl_clean_cache).setOnClickListener(this);
        findViewById(R.id.rl_aboutUs).setOnClickListener(this);
        findViewById(R.id.rl_support).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_setting_private).setOnClickListener(this);
        findViewById(R.id.rl_setting_msg).setOnClickListener(this);
        findViewById(R.id.btn_setting_logout).setOnClickListener(this);
        findViewById(R.id.rl_setting_login_pwd).setOnClickListener(this);
        // The view that receives the click listener is also cast to TextView, so its text can
        // switch between "set" and "modify" labels.
        tv_setting_login_pwd = (TextView) findViewById(R.id.rl_setting_login_pwd);
        /**
         * 检查关于页面是否有更新
         */
        update_msgtip=(TextView)findViewById(R.id.update_msgtip);
        // The red update tip next to "about" is visible only while RedTipType.ABOUTKZ has a
        // positive count.
        if (RedTipType.ABOUTKZ.getRedTipNum()>0){
            update_msgtip.setVisibility(View.VISIBLE);
        }else{
            update_msgtip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setting_logout:
                // Logout only shows a confirmation here; the actual request goes through
                // exitRequest.
                showDialog("退出", new LogoutClickListener(this), "取消", new CancelDialogClickListener(this),
                        "确定退出帐号吗？", null);
                break;
            case R.id.rl_clean_cache:
                cleanCache();
                break;
            case R.id.rl_aboutUs:
                AboutKZhuoActivity.gotoAboutKZhuoActivity(this);
                break;
            case R.id.rl_support:
                support();
                break;
            case R.id.rl_feedback:
                // The help page URL is the configured base URL plus a fixed PHP path, opened in
                // PushCampaignCenterActivity through the "page_url" extra.
                String helpUrl = AppConfig.getBaseUrl() + "kzhuoHelp314.php?";
                Intent intent = new Intent(this, PushCampaignCenterActivity.class);
                intent.putExtra("page_url", helpUrl);
                startActivity(intent);
                break;
            case R.id.rl_setting_msg: // 消息设置
                // AppUtils.requireLogin gates the message settings; when it returns false, nothing
                // is started.
                if (AppUtils.requireLogin(this, null)) {
                    intent = new Intent();
                    intent.setClass(this, SettingMessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_setting_private: // 隐私设置
                startActivity(new Intent(this, PrivateSettingActivity.class));
                break;
            case R.id.rl_setting_login_pwd: // 设置登录密码
                // The stored "isHaDLoginPwd" flag (default false) chooses between the modify and
                // the first-time set screens.
                if (AppPrefs.getBoolean(SettingActivity.this, "isHaDLoginPwd", false)) {
                    startActivity(new Intent(this, ModifyLoginPwdActivity.class));
                } else {
                    startActivity(new Intent(this, SetLoginPwdActivity.class));
                }
                break;
        }
    }

    /**
     * 客服
     */
    private void support() {
        if (AppUtils.requireLogin(SettingActivity.this, null)) {
            // With a stored chat id the user goes straight to ChatActivity; if the id is empty,
            // ShitsActivity opens instead with request code 0.
            String hxId = AppPrefs.getStringDefault(SettingActivity.this, "xiaokaizhushou_hxid");
            if (!TextUtils.isEmpty(hxId)) {
                Intent intent = ChatActivity.getLaunchIntent(SettingActivity.this,hxId);
                startActivity(intent);
            }else {
                gotoNextActivity(SettingActivity.this, ShitsActivity.class, 0);
            }
        }
    }

    /**
     * 清理缓存
     */
    final void clear() {
        // Any previous clean task is cancelled through AppUtils.cancelTasks before a new
        // ClearCacheTask runs.
        AppUtils.cancelTasks(true, cleanTask);
        cleanTask = new ClearCacheTask(this);
        cleanTask.execute("");
    }

    /**
     * 清理缓存
     */
    private void cleanCache() {
        // The confirmation dialog is the only step here; the clearing itself happens in clear.
        showDialog("取消", new ClearCacheCancelListener(this), "确定", new ClearCacheConfirmListener(this), "确定清除缓存吗？", "");
    }

    /**
     * A running logout is cancelled first. userId and userSig reach the task as its first and
     * second params.
     */
    final void exitRequest(String userId, String userSig) {
        if (mExitLoginTast != null && mExitLoginTast.getStatus() == AsyncTask.Status.RUNNING) {
            mExitLoginTast.cancel(true);
        }
        mExitLoginTast = new LogoutTask(this);
        mExitLoginTast.execute(userId, userSig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_settingActivity");
        // The label is set again on every resume, so it follows the stored flag after returning
        // from the password screens.
        if (AppPrefs.getBoolean(SettingActivity.this, "isHaDLoginPwd", false)) {
            tv_setting_login_pwd.setText("修改登录密码");
        } else {
            tv_setting_login_pwd.setText("设置登录密码");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the "page_settingActivity" analytics page opened in onResume.
        AnalyticsHelper.pageEnd("page_settingActivity");
    }

}
