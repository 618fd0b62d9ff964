/*
 * Lists the user's bound bank cards from the payment manager's cached list, with a footer row for
 * adding a card. Pull-to-refresh and a BindCardResult event both start a background reload,
 * cancelling any earlier one first. The EventBus registration made in onCreate is removed in
 * onDestroy. Adding a card is blocked with a status dialog when bank features are off. Otherwise
 * it leads to password verification or straight to the first bind step, depending on whether a pay
 * password exists.
 */
package com.cyvirix.kzhuopay.bindcard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.bindcard.adapter.BankCardAdapter;
import com.cyvirix.kzhuopay.bindcard.b.a.BindCardResult;
import com.cyvirix.kzhuopay.model.BankCardInfo;
import com.cyvirix.weibo.adapter.EmptyListAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 已绑卡列表
 */
public class CardListActivity extends BaseActivity implements View.OnClickListener, XListViewListener {


    private List<BankCardInfo> bankCardBeanList;
    private BankCardAdapter cardListAdapter;
    XListView lv_card_list;
    /**
     * Holds the running reload so initKPay can cancel it before starting a new one.
     */
    private AsyncTask<String, Void, ResponseHolder<Object>> initKPayAsyncTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_card_list);
        setTranslucentStatus(Color.parseColor("#" +"ffffff"));
        // Registered before loading so BindCardResult events posted while the screen lives reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        findViewById(R.id.left_btn).setOnClickListener(this);
        lv_card_list = (XListView) findViewById(R.id.lv_card_list);
        lv_card_list.setXListViewListener(this);
        // Only pull-to-refresh is enabled; load-more is off, and onXLoadMore is empty to match.
        lv_card_list.setPullLoadEnable(false);
        lv_card_list.setPullRefreshEnable(true);
        View footerView = View.inflate(this, R.layout.footer_add_card, null);
        footerView.findViewById(R.id.tv_add_card).setOnClickListener(this);
        // The add-card row is a footer, so it stays under the list whichever adapter is set.
        lv_card_list.addFooterView(footerView);
    }

    private EmptyListAdapter emptyAdapter;

    /**
     * 初始化数据
     */
    final void initData() {
        // The status dialog only informs the user; the list still loads below it.
        if (!KPayManager.getInstance().isBankEnabled()) {
            showSimpleDialog(null, KPayManager.getInstance().getStatusMsg());
        }
        bankCardBeanList = KPayManager.getInstance().getCardList();
        // A null or empty list falls back to the empty-state adapter instead of a card adapter.
        if (bankCardBeanList != null && bankCardBeanList.size() > 0) {
            cardListAdapter = new BankCardAdapter(this, bankCardBeanList);
            lv_card_list.setAdapter(cardListAdapter);
        } else {
            emptyAdapter = new EmptyListAdapter(this);
            lv_card_list.setAdapter(emptyAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.left_btn://返回键
                    finish();
                    break;
                case R.id.tv_add_card://添加银行卡
                    // Checked again at click time, not only in initData, so a disabled bank stops
                    // the add flow with the status message.
                    if (!KPayManager.getInstance().isBankEnabled()) {
                        showSimpleDialog(null, KPayManager.getInstance().getStatusMsg());
                        break;
                    }
                    // With a pay password already set, the user verifies it first; otherwise
                    // binding starts directly.
                    if (KPayManager.getInstance().isPayPwdSet()) {
                        startActivity(new Intent(this, AuthPayPwdActivity.class));
                    } else {
                        startActivity(AddCardStepOneActivity.getLaunchIntentForBind(this));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收通过EventBus发过来的事件，重新加载
     */
    public void onEventMainThread(BindCardResult event) {
        // A finished bind reloads this list.
        initKPay();
    }

    @Override
    public void onXRefresh() {
        initKPay();
    }

    @Override
    public void onXLoadMore() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_CardListActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_CardListActivity");
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so events stop reaching this activity as it is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 取消未完成的任务并重新加载
     */
    private void initKPay() {
        // Any earlier reload is cancelled before the new task replaces the field reference.
        AppUtils.cancelTasks(true, initKPayAsyncTask);
        initKPayAsyncTask = new LoadCardListTask(CardListActivity.this);
        initKPayAsyncTask.execute("");
    }
}
