/*
 * Hosts the balance-history list inside a single container view. On creation it reuses the
 * fragment already in the container, or adds a new one, and then asks the fragment to reload.
 */
package com.cyvirix.my.activity;

import android.os.Bundle;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.my.fragment.KZhuoBalanceFragmet;

/**
 * 开卓余额明细
 */
public class KZhuoBalanceHistoryActivity extends BaseFragmentActivity {
    private KZhuoBalanceFragmet mKZhuoBalanceFragmet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kzhuo_balance_history);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_KZhuoBalanceHistoryActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_KZhuoBalanceHistoryActivity");
    }

    private void initData() {
        // A recreated activity already has the fragment restored in the container, so a second
        // copy is not added.
        mKZhuoBalanceFragmet = (KZhuoBalanceFragmet) getSupportFragmentManager().findFragmentById(R.id.balance_history_framelayout);
        if (mKZhuoBalanceFragmet == null) {
            mKZhuoBalanceFragmet = new KZhuoBalanceFragmet();
            // The fragment is added with commit, which runs asynchronously. reload is still called
            // on the new instance right away.
            getSupportFragmentManager().beginTransaction().add(R.id.balance_history_framelayout, mKZhuoBalanceFragmet).commit();
        }
        mKZhuoBalanceFragmet.reload();
    }
}
