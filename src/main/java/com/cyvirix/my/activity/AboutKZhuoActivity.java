/*
 * Shows the app's About screen. onCreate first starts a background content task through aboutkz,
 * then fills the version labels and sets the update badge from the APPUPDATE red-tip count. Taps
 * are routed through one onClick handler. That handler can show an update prompt, open the dialer,
 * or open the help page in PushCampaignCenterActivity.
 */
package com.cyvirix.my.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.RedTipType;

import org.json.JSONObject;

public class AboutKZhuoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static launcher. The caller's Context is used both to build the explicit Intent and to start
     * it.
     */
    public static void gotoAboutKZhuoActivity(Context ctxt) {
        ctxt.startActivity(new Intent(ctxt, AboutKZhuoActivity.class));
    }

    private AsyncTask<String, Integer, ResponseHolder<JSONObject>> aboutkzTask;
    @ViewInject(R.id.update_msgtip)
    private TextView update_msgtip;
    @ViewInject(R.id.rl_check_update_layout)
    private RelativeLayout rl_check_update_layout;
    @ViewInject(R.id.versionCode)
    private TextView versionCode;
    @ViewInject(R.id.tv_code)
    private TextView tv_code;
    @ViewInject(R.id.about_agreement)
    private TextView about_agreement;
    @ViewInject(R.id.telephoneinfo)
    TextView telephoneinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_aboutkzhuo);
        ViewUtils.inject(this);
        aboutkz();
        initView();
    }

    private void initView() {
        // Both tv_code and versionCode display the version name, not the numeric version code.
        tv_code.setText(AppUtils.getVersionName(AboutKZhuoActivity.this));
        versionCode.setText(AppUtils.getVersionName(AboutKZhuoActivity.this));
        // The badge is visible only while the APPUPDATE red-tip count is positive, so a count of 0
        // or less hides it.
        if ((RedTipType.APPUPDATE.getRedTipNum() > 0))
            update_msgtip.setVisibility(View.VISIBLE);
        else
            update_msgtip.setVisibility(View.GONE);
    }

    @Override
    @OnClick({R.id.iv_back, R.id.rl_check_update_layout, R.id.rl_telephone_layout, R.id.about_agreement })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_check_update_layout:
            // The count is read before setOwnTipNum(0) clears it. The dialog choice below
            // therefore reflects whether an update was pending when the row was tapped.
            int update =RedTipType.APPUPDATE.getRedTipNum();
            update_msgtip.setVisibility(View.GONE);
            RedTipType.APPUPDATE.setOwnTipNum(0);
            if (update>0) {
                // Copies the stored "newestVersion" value into "version_notify" before prompting,
                // for an update the user has now seen. AboutUrlClickListener handles the confirm
                // button, and the decline button gets no listener.
                AppPrefs.putString(AboutKZhuoActivity.this,"version_notify",AppPrefs.getStringDefault(AboutKZhuoActivity.this,"newestVersion"));
                showDialog("立即更新", new AboutUrlClickListener(AboutKZhuoActivity.this),"暂不更新", null, "检测到新版本，立即更新？", null); 
            } else
                showSimpleDialog("提示", "已经是最新版本");
            break;
        case R.id.rl_telephone_layout:
            Uri uri = Uri.parse("tel:4001234567");
            startActivity(new Intent(Intent.ACTION_DIAL,uri));
            break;
        case R.id.about_agreement:
            try {
                // Builds the help URL from AppConfig's base URL plus "help.php?id=1" and passes it
                // through AppUtils.appendSignedQuery. If building the URL or starting the activity
                // throws, the stack trace is printed and the tap does nothing.
                startActivity(PushCampaignCenterActivity.getLaunchIntent(this,
                        AppUtils.appendSignedQuery(AppConfig.getBaseUrl() + "help.php?id=1")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 关于我们
     */
    private void aboutkz() {
        // Passes the earlier task to AppUtils.cancelTasks before the field is overwritten. A
        // repeated call then leaves only the newest AboutContentTask referenced.
        AppUtils.cancelTasks(true, aboutkzTask);
        aboutkzTask = new AboutContentTask(this);
        aboutkzTask.execute("");
    }

}
