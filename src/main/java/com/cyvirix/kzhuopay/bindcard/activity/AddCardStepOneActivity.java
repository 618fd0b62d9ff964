/*
 * First step of adding a bank card: it takes the card number in a grouped input and opens
 * AddCardStepTwoActivity in either pay or bind mode. The mode comes from the FunType stored under
 * "funtype" by one of the two launch-intent builders. Pay mode also forwards the amount, kzOrderId
 * and combine-pay bundle it was launched with. The screen stays open after moving on and finishes
 * only when EventBus delivers a BindCardResult.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.bindcard.b.a.BindCardResult;
import com.cyvirix.kzhuopay.bindcard.view.XEditText;

import de.greenrobot.event.EventBus;

public class AddCardStepOneActivity extends BaseActivity implements View.OnClickListener {

    XEditText ac_card_edit_account;
    Button ac_card_step_one_btn_next;
    private TextView ac_card_tv_name;
    private static final int MIN_BANK_NUM_LEN = 14;
    //来源
    private FunType funType;
    private int payAmount;

    /**
     * Pay launch: tagged FunType.BINDPAY, it carries the amount, kzOrderId and combinePayBundle
     * that the next-button handler later passes on to step two.
     */
    public static Intent getLaunchIntentForPay(Context context, int payAmount, String kzOrderId, Bundle combinePayBundle) {
        Intent intent = new Intent(context, AddCardStepOneActivity.class);
        intent.putExtra("payAmount", payAmount);
        intent.putExtra("kzOrderId", kzOrderId);
        intent.putExtra("funtype", FunType.BINDPAY);
        intent.putExtra("combinePayBundle", combinePayBundle);
        return intent;
    }

    /**
     * Bind launch carries only FunType.BINDCARD, so payAmount reads as 0 and the order extras are
     * null.
     */
    public static Intent getLaunchIntentForBind(Context context) {
        Intent intent = new Intent(context, AddCardStepOneActivity.class);
        intent.putExtra("funtype", FunType.BINDCARD);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leapp_activity_add_card_step_one);
        setTranslucentStatus(Color.parseColor("#ffffff"));
        EventBus.getDefault().register(this);
        payAmount = getIntent().getIntExtra("payAmount", 0);
        funType = ((FunType) getIntent().getSerializableExtra("funtype"));
        initView();

        // The name row appears only when KPayManager already holds cards, and it is filled from
        // the user name KPayManager returns.
        if (KPayManager.getInstance().hasCards()) {
            findViewById(R.id.ac_card_rl_user_name).setVisibility(View.VISIBLE);
            ac_card_tv_name.setText(KPayManager.getInstance().getUserName());
        } else
            findViewById(R.id.ac_card_rl_user_name).setVisibility(View.GONE);
    }


    private void initView() {
        ac_card_step_one_btn_next = (Button) findViewById(R.id.ac_card_step_one_btn_next);
        ac_card_step_one_btn_next.setOnClickListener(this);

        findViewById(R.id.tv_ac_card_tip).setOnClickListener(this);
        findViewById(R.id.ac_card_btn_back).setOnClickListener(this);
        ac_card_tv_name = (TextView) findViewById(R.id.ac_card_tv_name);
        ac_card_edit_account = (XEditText) findViewById(R.id.ac_card_edit_account);
        // Group sizes for the number field: 4+4+4+4+4+1, 21 characters in total.
        ac_card_edit_account.setPattern(new int[]{4, 4, 4, 4, 4, 1});
        ac_card_edit_account.setOnTextChangeListener(new CardNumberTextWatcher(this));
        ac_card_edit_account.requestFocus();
        AppUtils.showSoftInput2(this,ac_card_edit_account);
    }


    @Override
    public void onClick(View v) {
        // An exception from a branch, such as a failed startActivity, is printed instead of
        // propagating.
        try {
            switch (v.getId()) {
                case R.id.ac_card_btn_back:
                    finish();
                    break;

                case R.id.tv_ac_card_tip:
                    showNameTipDialog();
                    break;

                case R.id.ac_card_step_one_btn_next:
                    // The number is taken without separators, as getNonSeparatorText returns it.
                    String bankCard = ac_card_edit_account.getNonSeparatorText();
                    // Any funType other than BINDPAY, including null, takes the bind path. Pay
                    // mode re-reads kzOrderId and combinePayBundle from the launching intent,
                    // which only getLaunchIntentForPay fills in.
                    if (FunType.BINDPAY == funType) {
                        startActivity(AddCardStepTwoActivity.getLaunchIntentForPay(AddCardStepOneActivity.this,
                                bankCard, payAmount, getIntent().getStringExtra("kzOrderId"),
                                getIntent().getBundleExtra("combinePayBundle")));
                    } else
                        startActivity(AddCardStepTwoActivity.getLaunchIntentForBind(AddCardStepOneActivity.this, bankCard));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Step two is started without finishing this screen, so this BindCardResult handler is what
     * closes it.
     */
    public void onEventMainThread(BindCardResult event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_AddCardStepOneActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_AddCardStepOneActivity");
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so EventBus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * 展示填写姓名提示信息
     */
    private void showNameTipDialog() {
        Dialog dialog = new AlertDialog.Builder(this).create();
        View layout = View.inflate(this, R.layout.leapp_dialog_ac_card_name_tip, null);
        layout.findViewById(R.id.tv_i_known).setOnClickListener(new AddCardStepOneDismissClickListener(this, dialog));
        // show() comes before setContentView because AlertDialog builds its own layout on first
        // show and would overwrite earlier content.
        dialog.show();
        dialog.setContentView(layout);
    }


}
