/*
 * Final screen after a card is bound. In BINDCARD mode it shows a bind-success panel with the
 * formatted amount; in any other mode it shows a payment receipt that repeats the amount three
 * times and names the card. Either confirm button posts BindCardResult on EventBus, which makes a
 * registered AddCardStepTwoActivity finish. The button then sends the pay-result broadcast with 0
 * and closes this screen. Back is ignored, so the confirm button is the only exit.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.bindcard.b.a.BindCardResult;

import de.greenrobot.event.EventBus;

public class AddCardSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "money" extra, 0 if absent, and passed through AmountFormatter for display.
     */
    private int money;
    private FunType funType;
    private String cardName;
    private TextView tv_bind_card_success;

    /**
     * The funtype extra selects which panel initView shows; cardName is used only in the payment
     * panel.
     */
    public static Intent getLaunchIntent(Context context, int payAmount, String realCardName, FunType funtype) {
        Intent intent = new Intent(context, AddCardSuccessActivity.class);
        intent.putExtra("money", payAmount);
        intent.putExtra("funtype", funtype);
        intent.putExtra("cardName", realCardName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bind_card_success);
        this.setTranslucentStatus(Color.parseColor("#ffffff"));
        money = this.getIntent().getIntExtra("money", 0);
        funType = (FunType) getIntent().getSerializableExtra("funtype");
        cardName = this.getIntent().getStringExtra("cardName");
        initView();
    }

    private void initView() {

        // Only BINDCARD selects the bind panel; BINDPAY or a missing extra (null) falls through to
        // the payment panel.
        if (funType == FunType.BINDCARD) {
            findViewById(R.id.activity_pay_success).setVisibility(View.GONE);
            findViewById(R.id.activity_bind_card_success).setVisibility(View.VISIBLE);
            findViewById(R.id.bind_card_btn_yes).setOnClickListener(this);
            tv_bind_card_success = (TextView) findViewById(R.id.tv_bind_card_success);
            tv_bind_card_success.setText(this.getString(R.string.bind_card_success_tip, AmountFormatter.format(money)));
        } else {
            findViewById(R.id.activity_pay_success).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_bind_card_success).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.order_amount)).setText("￥" + AmountFormatter.format(money));
            ((TextView) findViewById(R.id.tv_actual_amount)).setText("￥" + AmountFormatter.format(money));
            ((TextView) findViewById(R.id.tv_pay_amount)).setText("￥" + AmountFormatter.format(money));
            ((TextView) findViewById(R.id.tv_pay_type)).setText(cardName + "支付");
            findViewById(R.id.pay_result_btn_yes).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.bind_card_btn_yes:
                case R.id.pay_result_btn_yes:
                    EventBus.getDefault().post(new BindCardResult());
                    // 0 is the result code passed to KPayManager.sendPayResultBroadcast on this
                    // success path.
                    KPayManager.sendPayResultBroadcast(this, 0);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty without calling super, so the back key does nothing and the user has to tap a
     * confirm button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_AddCardSuccessActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_AddCardSuccessActivity");
    }
}
