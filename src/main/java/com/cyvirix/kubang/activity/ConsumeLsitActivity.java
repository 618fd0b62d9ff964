/*
 * Lists the consumption records of one provider, taken from the TableInfo passed in the intent,
 * and lets the user share the screen. onCreate reads the extra and, when provider name and id are
 * present, sets up the title bar and starts ConsumeListTask with the id. The share button captures
 * the screen, compresses it in ScreenshotTask and toggles a share dialog. The list task is
 * cancelled when the activity is destroyed or a dialog reporting to this listener is dismissed,
 * and page statistics run from onResume to onPause.
 */
package com.cyvirix.kubang.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.prefs.PreferenceUtils;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.utils.ScreenShotUtils;
import com.cyvirix.kubang.views.CommonDialog;
import com.cyvirix.kubang.views.ShareGridView;

/**
 *  消费详细记录
 */
public class ConsumeLsitActivity extends BaseFragmentActivity implements DialogInterface.OnDismissListener, View.OnClickListener {
    private LinearLayout mRootView;
    ListView mListView;

    TextView mTextViewlistNum;
    /**
     * Only one compression runs at a time; see startCommpressScreenShot.
     */
    private AsyncTask<Bitmap, Integer, Boolean> mScreenShotTask; // 截图
    private ConsumeListTask mConsumeListTask;
    CommonDialog mShareDialog;// 分享dailog
    ShareGridView mShareView;// 分享view
    private TableInfo mTableInfo;

    private void consumeListRequest() {
    }


    /**
     * 调取消费记录的数据
     */
    private void initView() {
        // Without a TableInfo, provider name or provider id nothing is set up: no title, list
        // lookup or load task.
        if (mTableInfo != null && mTableInfo.getProviderName() != null &&
                mTableInfo.getProviderId() != null) {
            String saveName = mTableInfo.getProviderName();
            String saveId = mTableInfo.getProviderId();
            helpInitView(saveName, saveId);
        }
    }

    /*分享对话框
    * */
    private void showShareDialog() {
        // The share view and its dialog are built once and reused on later taps; the view is told
        // which dialog holds it.
        if (mShareView == null) {
            mShareView = (ShareGridView) View.inflate(this,
                    R.layout.view_share_grid, null);
            mShareView.setShareMode(1);
            mShareView.setOnCancelClickListener(new ShareCancelListener(this));
        }

        if (mShareDialog == null) {
            mShareDialog = new CommonDialog(this, R.style.FullHeightDialog,
                    mShareView);
            mShareView.setDialogContainer(mShareDialog);
        }

        // Each channel URL fills the share format with the user id and a channel name: qq, weixin
        // or sms.
        String shareTitle = getString(R.string.repush_notification_text);
        String shareIcon = AppConfig.appIconUrl;
        String userId = PreferenceUtils.getUserId();
        String shareQQUrl = String.format(AppConfig.getShareUrlFormat(),
                userId, "qq");
        String shareWeixinUrl = String.format(AppConfig.getShareUrlFormat(),
                userId, "weixin");
        String shareSMSUrl = String.format(AppConfig.getShareUrlFormat(),
                userId, "sms");
        mShareView.addShareItem(null, null, shareIcon,
                null, shareQQUrl);
        mShareView.addShareItem(null, null,
                2131034116, shareWeixinUrl, null);
        mShareView.addShareTitle(shareIcon,
                shareTitle);
        mShareView.addSmsShareItem(shareTitle,
                shareSMSUrl);
        // A tap while the dialog is showing closes it instead of opening it.
        if (mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        } else {
            mShareDialog.show();
        }
    }
    private void startCommpressScreenShot(Bitmap currentBitmap) {
        // A new compression starts only when none exists or the last one is not running; a capture
        // taken while one is running is dropped.
        if (mScreenShotTask == null
                || mScreenShotTask.getStatus() != AsyncTask.Status.RUNNING) {
            mScreenShotTask = new ScreenshotTask(this);
            mScreenShotTask.execute(currentBitmap);
        }
    }


    /**
     * 需要传插入参数的一些view初始化
     * @param s
     * @param s1
     */
    public void helpInitView(String s, String s1) {
        // s is the provider name shown in the title; s1 is the provider id passed to
        // ConsumeListTask.
        setTopTitleTV("开桌幸运之星-"+ s);
        setBackBtn();
        setRightImageView(R.drawable.share_white,ConsumeLsitActivity.this);
        themeDeep();
        mListView = (ListView) findViewById(R.id.consume_listview);
        // A running load is cancelled first, so at most one is active.
        if (mConsumeListTask != null
                && mConsumeListTask.getStatus() == AsyncTask.Status.RUNNING) {
            mConsumeListTask.cancel(true);
        }
        mConsumeListTask = new ConsumeListTask(this);
        mConsumeListTask.execute(s1);// 必须与AsyncTask传入类型一致
        mTextViewlistNum = (TextView) findViewById(R.id.consume_list_number);// 暂时隐藏
        mTextViewlistNum.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightBtn:
                // The screen is captured before the dialog is shown; any exception, such as a
                // failed capture, is swallowed and skips the dialog.
                try {
                    startCommpressScreenShot(ScreenShotUtils
                            .capture(this));
                    showShareDialog();
                    mShareView.setEnabled(false);
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = (LinearLayout) View.inflate(this,
                R.layout.activity_consume_list, null);
        setContentView(mRootView);

        // The extra may be absent, in which case mTableInfo is null and initView does nothing.
        mTableInfo = (TableInfo) (getIntent()
                .getSerializableExtra("tableInfo"));//点击传过来的参数值
        initView();
        consumeListRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a load still in progress so it does not outlive the activity.
        if (mConsumeListTask != null
                && mConsumeListTask.getStatus() == AsyncTask.Status.RUNNING) {
            mConsumeListTask.cancel(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing a dialog that reports to this listener also stops a running load.
        if (mConsumeListTask != null
                && mConsumeListTask.getStatus() == AsyncTask.Status.RUNNING) {
            mConsumeListTask.cancel(true);
        }
    }
    /**结束统计*/
    @Override
    protected void onPause() {
        super.onPause();
        PageStatUtils.onPageEnd("page_lucklist");
    }

    /**
     * 开始统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        PageStatUtils.onPageStart("page_lucklist");
    }
}
