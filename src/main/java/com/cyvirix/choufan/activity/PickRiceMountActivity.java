/*
 * Loads the available money amounts for a shop in a background task. When a row is tapped, it
 * starts a create task for that shop and amount. The shop comes from the providerId and
 * providerName extras read in initView; CreateRiceActivity passes only providerId, so providerName
 * is null on that path. The loading task starts in onCreate and is cancelled in onDestroy.
 */
package com.cyvirix.choufan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.choufan.model.CreateRiceTask;
import com.cyvirix.choufan.model.PickMoneyData;
import com.cyvirix.kubang.model.ApiResult;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.views.TopbarView;

import java.util.List;

/**
 * 选择筹饭金额
 *
 *
 */
public class PickRiceMountActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private AsyncTask<String, String, ApiResult<CreateRiceTask>> createRiceTask;

    @ViewInject(2131100044)
    ListView listView;
    MoneyListAdapter mAdapter;
    String providerId;
    String providerName;
    private AsyncTask<String, Integer, ApiResult<List<PickMoneyData>>> loadingTask;

    public static Intent getLauchIntent(Context context,
                                        String providerId, String providerName) {

        Intent intent = new Intent(context, PickRiceMountActivity.class);
        intent.putExtra("providerId", providerId);
        intent.putExtra("providerName", providerName);

        return intent;
    }

    private void initView() {
        // The extras are read before the view setup; either one is null when the launch intent
        // lacks it.
        providerId = getIntent().getStringExtra("providerId");
        providerName = getIntent().getStringExtra("providerName");

        TopbarView topbar = (TopbarView) findViewById(2131100043);
        topbar.setLeftButton(0, this);
        topbar.setRightButton(8, null);
        topbar.setTitleText("选择筹钱金额", null);
        topbar.setBackgroundResource(2131230907);
        listView.setOnItemClickListener(this);

    }

    /**
     * Replaces any earlier load task with a new one.
     */
    private void loadMoneyData() {
        TaskUtils.cancelTasks(true, loadingTask);
        loadingTask = new LoadMoneyDataTask(this);
        loadingTask.execute("");
    }

    /**
     * Cancels a previous create request first; simpleVersion is passed to the task unchanged.
     */
    final void startCreateRice(String providerId, PickMoneyData data,
                               boolean simpleVersion) {
        TaskUtils.cancelTasks(true, createRiceTask);
        createRiceTask = new CreateRiceMountTask(this, providerId, data,
                simpleVersion);
        createRiceTask.execute("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131100858:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before initView, which sets the listener on the injected listView; the
        // load starts before super.onCreate.
        setContentView(2130903112);
        ViewUtils.inject(this);
        initView();
        loadMoneyData();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        TaskUtils.cancelTasks(true, loadingTask);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reads the tapped row's amount from mAdapter by position and always sends false for
        // simpleVersion.
        PickMoneyData data = mAdapter.getItem(position);
        startCreateRice(providerId, data, false);

    }
}
