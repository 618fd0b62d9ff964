/*
 * Shows the user's balance from KPayManager and offers a top-up. The top-up button opens
 * ChargeDialog for a result under request code CODE. A matching result makes the screen reload pay
 * data on a background thread and then redraw the amount through initData. When balance payments
 * are disabled, the button instead shows KPayManager's status message. The top bar's right button
 * hands off to BalanceHistoryClickListener.
 */
package com.cyvirix.my.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.views.ChargeDialog;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuopay.KPayManager;

/**
 * 开卓支付余额
 */
public class KZhuoBalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used with startActivityForResult for ChargeDialog. onActivityResult acts only
     * when requestCode equals this value.
     */
    public static final int CODE = 6666;
    private TopbarView topbarView;
    private TextView tv_kzhuo_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kzhuo_balance);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_kzhuobalance");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_kzhuobalance");
    }

    private void initView() {
        tv_kzhuo_balance = (TextView) findViewById(R.id.tv_kzhuo_balance);
        topbarView = (TopbarView) findViewById(R.id.act_balance_top_bar_view);
        topbarView.setRightText("余额明细", new BalanceHistoryClickListener(this));
        findViewById(R.id.btn_add_balance).setOnClickListener(this);
    }

    private void initData() {

        // Until the manager has initialised, "--.--" is shown. The balance is read in
        // onCreate and reloaded from the server after a top-up in ChargeDialog.
        if (KPayManager.getInstance().isInitSucceeded()) {
            // KPayManager reports the balance in hundredths of the displayed unit. For example,
            // 1234 / 100f = 12.34 is shown as "￥12.34", with exactly two decimals.
            float balance = KPayManager.getInstance().getBalance() / 100f;
            tv_kzhuo_balance.setText(String.format("￥%.2f", balance));
        } else {
            tv_kzhuo_balance.setText("--.--");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChargeDialog sets 7777 after a successful top-up.
        if (requestCode == CODE && resultCode == 7777) {
            // loadPayInit runs in doInBackground, off the UI thread. Any exception is printed, and
            // onPostExecute still calls initData on the UI thread. If initialisation is still not
            // complete, initData shows "--.--".
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        KPayManager.getInstance().loadPayInit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    initData();
                }
            }.execute();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_add_balance:
                    // The whole switch is inside a try, so an exception from KPayManager is
                    // printed and the tap is ignored.
                    if (KPayManager.getInstance().isBalanceEnabled()) {
                        startActivityForResult(new Intent(this, ChargeDialog.class), CODE);
                    } else {
                        showSimpleDialog(null, KPayManager.getInstance().getStatusMsg());
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
