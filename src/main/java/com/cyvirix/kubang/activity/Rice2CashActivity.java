/*
 * Withdrawal screen for 饭团. On creation it requests the user's cash info from cashInfoUrl.
 * showDialog offers an amount-entry dialog only once that info is in the info field. The dialog's
 * hint states the ratio and the daily limit, and its watcher and confirm listener receive the
 * dialog's own views. getCash posts an amount to cashUrl. A single reusable notice dialog, built
 * by showTips, reports messages such as having nothing left to withdraw today.
 */
package com.cyvirix.kubang.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.frends.widget.AnimatedDialog;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.BaseResponse;
import com.cyvirix.kubang.net.response.CashInfo;
import com.cyvirix.kubang.net.response.CashResponse;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.views.TopbarView;

/**
 * 饭团提现页面
 *
 */
public class Rice2CashActivity extends BaseActivity {

    private TopbarView topbarView;

    TextView leftRace;
    TextView raceRadio;

    TextView todayCash;
    TextView totalCash;
    AnimatedDialog tipsDialog;
    private TextView Tipstitle = null;
    AnimatedDialog dialog;
    /**
     * Holds the latest cash info. showDialog reads today's remaining amount, the ratio and the
     * daily maximum from it.
     */
    CashInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        initData();

    }

    private void initData() {
        topbarView = (TopbarView) findViewById(R.id.tb_cash_activity);
        topbarView.setBgColor(R.color.deep_yellow);
        topbarView.setBackButton("返回", new Rice2CashCloseListener(this));

        leftRace = (TextView) findViewById(R.id.tv_int_indicator);
        raceRadio = (TextView) findViewById(R.id.tv_ratio_indicator);
        todayCash = (TextView) findViewById(R.id.tv_mycash_today);
        totalCash = (TextView) findViewById(R.id.tv_mycash_total);
        getRiceInfo();

    }

    final void getCash(String cashNum) {
        RequestParams params = new RequestParams();
        params.put("cashNum", cashNum);
        // Mode 2 with a single cashNum parameter. The amount is sent as the given string, without
        // parsing here.
        HttpClient.getInstance().requestByMode(this, 2, BaseResponse.class, ApiEndpoints.cashUrl, params, new Rice2CashCallback(this));
    }

    public void getRiceInfo() {
        RequestParams params = new RequestParams();
        // Uses request rather than requestByMode. The parsed CashResponse goes to
        // Rice2CashInfoCallback.
        HttpClient.getInstance().request(this, CashResponse.class, ApiEndpoints.cashInfoUrl, params, new Rice2CashInfoCallback(this));
    }

    final void showTips(String msg) {
        // The notice dialog is built once and reused, and only its message text changes between
        // calls.
        if (tipsDialog == null) {
            View tipsView = LayoutInflater.from(this).inflate(R.layout.view_notice_dialog, null);
            Tipstitle = (TextView) tipsView.findViewById(R.id.tv_notice_2_text);
            tipsView.findViewById(R.id.btn_notice_ok).setOnClickListener(new Rice2CashTipsDismissListener(this));

            tipsDialog = new AnimatedDialog(this, tipsView, Gravity.CENTER);

            tipsDialog.setCanceledOnTouchOutside(false);
        }
        // Both are set together on first use, so this check passes once the block above has run.
        if (Tipstitle != null && tipsDialog != null) {
            Tipstitle.setText(msg);
            tipsDialog.show();
        }
    }


    /**
     * Reads info, so nothing happens until the cash info has arrived.
     */
    public void showDialog(View view) {
        if (info == null) {
            return;
        }
        // Example: a remaining amount of 0 or less shows the notice instead of the input dialog.
        if (info.getTodayLeftCash()<=0) {
            showTips("今日无可提现金额");
        } else {
            // A new dialog view is inflated on every call, and the dialog field then points at the
            // latest one.
            View cashDialog = LayoutInflater.from(this).inflate(R.layout.view_cash_dialog, null);
            cashDialog.findViewById(R.id.ib_bt_dialog_dismiss_2).setOnClickListener(new Rice2CashDialogDismissListener(this));
            final TextView leftRace = (TextView) cashDialog.findViewById(R.id.tv_dialog_int_indicator);
            // Example: a ratio of 100 and a daily maximum of 50 give the hint
            // 饭团况比例为100:1，每日最大限额50元.
            String leftRacetvText = "饭团况比例为" + info.getCashRatio()+":1，每日最大限额"+info.getTodayMaxCash()+"元";
            final EditText raceNum = (EditText) cashDialog.findViewById(R.id.tv_int_canWithdraw);
            final TextView cashBT = (TextView) cashDialog.findViewById(R.id.btn_ok_cash_2);
            raceNum.setHint(leftRacetvText);
            raceNum.setTextSize(12);
            cashBT.setOnClickListener(new Rice2CashConfirmListener(this, raceNum));
            // leftRace here is the dialog's own TextView and shadows the field of the same name.
            // The watcher gets it along with the button and the input field.
            raceNum.addTextChangedListener(new Rice2CashAmountWatcher(this, leftRace, cashBT, raceNum));
            dialog = new AnimatedDialog(this, cashDialog, Gravity.CENTER);
            dialog.show();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pageEnd in onPause under the same page name.
        AnalyticsHelper.pageStart("page_rice2cash");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_rice2cash");
    }
}
