/*
 * Shows the progress of a newly created rice request and lets the user share it, invite nearby
 * friends, send a plea message, or close and retry. All display data arrives as launch extras,
 * read once in initView; when a wapUrl is present, a share dialog opens right away. The retry and
 * message actions each run in a background task that replaces any earlier task of its kind.
 * onDismiss cancels both tasks when a dialog reporting to this listener is dismissed.
 */
package com.cyvirix.choufan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.contact.activity.FriendPageType;
import com.cyvirix.contact.activity.NearFriendActivity;
import com.cyvirix.kubang.model.ApiResult;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.share.ShareScene;
import com.cyvirix.kubang.utils.MoneyFormatUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.ShareDialog;

import org.json.JSONObject;

public class CreateSuccessActivity extends BaseActivity implements
        DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Share link from the launch intent; a non-empty value opens the share dialog when the screen
     * opens.
     */
    private String wapUrl;
    private String cancelMsg;
    /**
     * The retry and message tasks are held separately, so each can be cancelled before it restarts
     * and both can be cancelled on dismiss.
     */
    private AsyncTask<String, Integer, ApiResult<JSONObject>> retryTask;
    String gameId;
    String providerId;
    String providerName;
    private AsyncTask<String, Integer, ApiResult<JSONObject>> updateMsgTask;
    @ViewInject(2131099878)
    private TextView shopNameV;
    @ViewInject(2131099877)
    private TextView targetMoneyV;
    @ViewInject(2131099881)
    private TextView currentAmtV;
    @ViewInject(2131099880)
    private ProgressBar progressBar;
    @ViewInject(2131099879)
    private TextView msgTipV;
    @ViewInject(2131099883)
    TextView sendMsgBtn;
    @ViewInject(2131099882)
    EditText inputBegMsgV;
    Drawable editIcon;

    public static Intent getLaunchIntent(Context context,
                                         String gameId, String msgTip, String cancelMsg,
                                         String providerId, String providerName, int targetMoney,
                                         int currentAmt, String wapUrl) {
        Intent intent = new Intent(context, CreateSuccessActivity.class);
        intent.putExtra("providerName", providerName);
        intent.putExtra("providerId", providerId);

        intent.putExtra("gameId", gameId);
        intent.putExtra("msgTip", msgTip);
        intent.putExtra("targetMoney", targetMoney);
        intent.putExtra("currentAmt", currentAmt);
        intent.putExtra("cancelMsg", cancelMsg);

        intent.putExtra("wapUrl", wapUrl);
        return intent;

    }

    private void initView() {
        this.findViewById(2131099884).setOnClickListener(this);
        this.findViewById(2131099885).setOnClickListener(this);
        this.findViewById(2131099876).setOnClickListener(this);
        this.findViewById(2131099883).setOnClickListener(this);
        // A Drawable has empty bounds until they are set, so this one gets its minimum width and
        // height before any use.
        editIcon = getResources().getDrawable(2130838347);
        editIcon.setBounds(0, 0, editIcon.getMinimumWidth(), editIcon.getMinimumHeight());
        // inputTextWatcher already exists here because field initializers run at construction,
        // before onCreate.
        inputBegMsgV.addTextChangedListener(inputTextWatcher);
        try {
            Intent intent = getIntent();
            if (intent != null) {

                gameId = intent.getStringExtra("gameId");
                providerName = intent.getStringExtra("providerName");
                providerId = intent.getStringExtra("providerId");
                shopNameV.setText(providerName);

                int targetMoney = intent.getIntExtra("targetMoney", 0);
                int currentAmt = intent.getIntExtra("currentAmt", 0);
                // The percent filled uses integer division: 3000 current of a 10000 target gives
                // 300000 / 10000 = 30. A target of 0, which is also the default when the extra is
                // missing, throws ArithmeticException. The catch below absorbs it, and the
                // remaining labels, cancelMsg, wapUrl and the share dialog are then skipped.
                progressBar.setProgress(currentAmt * 100 / targetMoney);
                targetMoneyV.setText("￥" + MoneyFormatUtils.format(targetMoney));
                currentAmtV.setText("￥" + MoneyFormatUtils.format(currentAmt));
                msgTipV.setText(intent.getStringExtra("msgTip"));
                cancelMsg = intent.getStringExtra("cancelMsg");
                wapUrl = intent.getStringExtra("wapUrl");

                if (!TextUtils.isEmpty(wapUrl)) {
                    showShareDialog(wapUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a pending retry before starting a new one, so repeated taps leave one active retry.
     */
    private void closeRiceAndRetry() {
        TaskUtils.cancelTasks(true, retryTask);
        retryTask = new RetryCloseRiceTask(this);
        retryTask.execute("");
    }

    /**
     * The dialog reports share results to ShareResultListener and tags the share with the
     * RICE_CREATED scene.
     */
    private void showShareDialog(String wapUrl) {
        ShareDialog shareDialog = new ShareDialog(wapUrl, this,
                2131492964);
        shareDialog.setNotifyShareScene(ShareScene.RICE_CREATED);
        shareDialog.setShareHandleListener(new ShareResultListener(this));
        shareDialog.show();
    }

    /**
     * Empty input is refused with a toast and no task starts. Otherwise any earlier update is
     * cancelled, and a new task carries the typed text.
     */
    private void updateRiceMsg() {
        String msg = inputBegMsgV.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            TaskUtils.cancelTasks(true, updateMsgTask);
            updateMsgTask = new UpdateRiceMsgTask(this, msg);
            updateMsgTask.execute("");
        }
    }
    private TextWatcher inputTextWatcher=new BegMsgTextWatcher(this);


    @Override
    public void onClick(View v) {
        try {
            // The whole switch sits in a try, so an exception from launching a screen or starting
            // a task is printed instead of thrown.
            switch (v.getId()) {
                case 2131099876:
                    finish();
                    break;
                case 2131099885:
                    closeRiceAndRetry();
                    break;
                // Opens the nearby friends list in INFO mode and then closes this screen.
                case 2131099884: {
                    startActivity(NearFriendActivity.getLaunchIntent(this,
                            FriendPageType.INFO));
                    finish();

                }
                break;
                case 2131099883: {
                    updateRiceMsg();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and injection come before initView, which reads the injected views and the launch
        // extras; super.onCreate runs last.
        setContentView(2130903080);
        ViewUtils.inject(this);
        initView();
        super.onCreate(savedInstanceState);

    }

    /**
     * Stops both the retry and the message tasks but leaves the screen open.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 取消关闭饭局
        TaskUtils.cancelTasks(true, retryTask, updateMsgTask);

    }

}
