/*
 * When clicked, opens KZhuoBalanceHistoryActivity. The owning KZhuoBalanceActivity supplies the
 * context for the intent and also starts it.
 */
package com.cyvirix.my.activity;

import android.content.Intent;
import android.view.View;

/**
 * 流水按钮点击监听器
 */
class BalanceHistoryClickListener implements View.OnClickListener{

    final KZhuoBalanceActivity activity;

    BalanceHistoryClickListener(KZhuoBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent historyIt=new Intent(activity.context,KZhuoBalanceHistoryActivity.class);
        activity.startActivity(historyIt);
    }
}
