/*
 * Collects a shop and a money range, then submits a new rice request through a background task. A
 * shop arrives as providerId and providerName extras, either in the launch intent or in a later
 * intent passed to onNewIntent. Picking the amount opens PickRiceMountActivity for a result, which
 * fills moneyDataChoosed and enables the submit view. Submitting checks both choices and then
 * starts the task, replacing any earlier one; onDestroy cancels it.
 */
package com.cyvirix.choufan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.choufan.model.CreateRiceTask;
import com.cyvirix.choufan.model.PickMoneyData;
import com.cyvirix.kubang.model.ApiResult;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.fragment.ShopListMode;
import com.cyvirix.kubang.utils.MoneyFormatUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.search.ShopListActivity;

/**
 * 发布筹饭
 *
 *
 */
@Deprecated
public class CreateRiceActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Handle to the submit task, kept so that a repeat submit or onDestroy can cancel it.
     */
    private AsyncTask<String, String, ApiResult<CreateRiceTask>> createRiceTask;
    @ViewInject(2131099869)
    EditText decalrationEdit;

    @ViewInject(2131099872)
    EditText explainEdit;
    PickMoneyData moneyDataChoosed;

    /**
     * Request code that onActivityResult matches to recognise the amount picker's reply.
     */
    public static final int REQUESTCODE_PICKMONEY = 0xFF03;

    @ViewInject(2131099870)
    private TextView shopChoosed;
    String providerIdChoosed;
    private String providerNameChoosed;

    @ViewInject(2131099871)
    private TextView moneyChoosed;

    public static Intent getLaunchIntent(Context context,
                                         String providerId, String providerName) {
        Intent intent = new Intent(context, CreateRiceActivity.class);
        intent.putExtra("providerId", providerId);
        intent.putExtra("providerName", providerName);

        return intent;
    }

    /**
     * Changes the selection only when both extras are non-null. It also clears the chosen amount
     * and its label, so after a shop change the submit check demands a fresh amount pick.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            try {
                String providerId = intent.getStringExtra("providerId");
                String providerName = intent.getStringExtra("providerName");
                if (providerId != null && providerName != null) {
                    providerIdChoosed = providerId;
                    providerNameChoosed = providerName;
                    shopChoosed.setText(providerNameChoosed);
                    moneyDataChoosed = null;
                    moneyChoosed.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void initView() {
        TopbarView topbar = (TopbarView) findViewById(2131099868);
        topbar.setBackgroundResource(2131230907);
        topbar.setLeftButton(0, this);
        topbar.setTitleText("发布筹钱", null);
        findViewById(2131099873).setOnClickListener(this);
        findViewById(2131099870).setOnClickListener(this);
        findViewById(2131099871).setOnClickListener(this);

    }

    /**
     * Cancels any earlier task first, so a new submit replaces the previous one; simpleVersion is
     * only forwarded to the task.
     */
    final void startCreateRice(boolean simpleVersion) {
        TaskUtils.cancelTasks(true, createRiceTask);
        createRiceTask = new CreateRiceAsyncTask(this, simpleVersion);
        createRiceTask.execute("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so any reply with data for this request code is read.
        if (REQUESTCODE_PICKMONEY == requestCode && data != null) {
            try {
                moneyDataChoosed = (PickMoneyData) data
                        .getSerializableExtra("moneydata");
                if (moneyDataChoosed != null) {
                    // The label is ￥, the formatted minAmt, a dash and the formatted maxAmt.
                    String moneyShow = "￥"
                            + MoneyFormatUtils.format(moneyDataChoosed.minAmt) + "-"
                            + MoneyFormatUtils.format(moneyDataChoosed.maxAmt);
                    moneyChoosed.setText(moneyShow);
                    // Enables the submit view once an amount has been chosen.
                    findViewById(2131099873).setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131100858:
                finish();
                break;
            // The shop is checked before the amount, so when neither is chosen only the shop
            // prompt appears.
            case 2131099873: {
                if (TextUtils.isEmpty(providerIdChoosed)) {
                    Toast.makeText(this, "请先选择商户", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (moneyDataChoosed == null) {
                    Toast.makeText(this, "请选择筹饭金额", Toast.LENGTH_SHORT).show();
                    break;
                }
                startCreateRice(false);
            }
            break;
            case 2131099870: {
                // Opens the shop list in select mode without waiting for a result; the shop
                // changes only when an intent with both extras reaches initData.
                startActivity(ShopListActivity.getlauncIntent(this,
                        ShopListMode.MODE_SELECT));
            }
            break;
            // The amount picker needs a shop, so only providerId is passed to it.
            case 2131099871: {
                if (TextUtils.isEmpty(providerIdChoosed)) {
                    Toast.makeText(this, "请先选择商户", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent(this,
                        PickRiceMountActivity.class);
                intent.putExtra("providerId", providerIdChoosed);
                startActivityForResult(intent, REQUESTCODE_PICKMONEY);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are injected before initView and initData because both use fields filled by
        // ViewUtils.inject; super.onCreate runs last.
        setContentView(2130903079);
        ViewUtils.inject(this);
        initView();
        initData(getIntent());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        TaskUtils.cancelTasks(true, createRiceTask);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        initData(intent);
        super.onNewIntent(intent);
    }
}
