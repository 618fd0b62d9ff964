/*
 * Loads the user's bonus balance summary and fills MyFootBalanceActivity's views.
 * requestFootBalance stores the raw response and its code in fields on the worker thread.
 * showFootBalance reads those fields on the UI thread and parses the JSON into a FootBalanceBean
 * with Gson. It then fills the amount texts and a statistics line, and places a
 * MyFootBalenceFragment carrying the bean into the fl container. AsyncTask runs each instance only
 * once, so the fields always hold a single run's state.
 */
package com.cyvirix.my.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.FootBalanceBean;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.my.fragment.MyFootBalenceFragment;

import org.json.JSONObject;

/**
 * 加载脚账户等情况
 */
class LoadFootBalanceTask extends AsyncTask<String, Integer, String> {

    /**
     * Set in the background step and read in onPostExecute; "9999" marks a request that threw.
     */
    private String code;
    /**
     * Stays null when the request threw, which is why the error branch checks it before reading
     * msg.
     */
    private JSONObject responseJson;
    private FootBalanceBean footBalance;

    final MyFootBalanceActivity activity;

    LoadFootBalanceTask(MyFootBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return requestFootBalance(params);
    }

    @Override
    protected void onPostExecute(String resultCode) {
        showFootBalance(resultCode);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialog("加载中...", null);
    }

    protected String requestFootBalance(String... params) {
        try {
            responseJson = ApiRequests.getBonusChart();
            code = responseJson.optString("code");
        } catch (Exception e) {
            e.printStackTrace();
            code = "9999";
        }
        return code;

    }

    protected void showFootBalance(String resultCode) {
        super.onPostExecute(resultCode);
        activity.dismissProgressDialog();
        try {
            // Tests the field rather than resultCode; the two are equal because doInBackground
            // returns code.
            if ("000".equals(code)) {
                footBalance = new Gson().fromJson(responseJson.toString(), FootBalanceBean.class);
                // The body view is made visible only after a successful load.
                activity.findViewById(R.id.body).setVisibility(View.VISIBLE);
                activity.tv_foot_balance.setText(AmountFormatter.formatAmount(footBalance.allowance.bonusBalance));//脚通余额
                activity.tv_record.setText("￥" + AmountFormatter.formatAmount(footBalance.allowance.highest));//最高纪录
                activity.tv_foot_ranking.setText("￥" + AmountFormatter.formatAmount(footBalance.allowance.todayAmt));//今日脚通榜
                activity.tv_total_rob.setText("￥" + AmountFormatter.formatAmount(footBalance.allowance.allAmount));//累计抢到
                // An empty or null saveAmt or rewardPeopleCount becomes "0", so neither number in
                // the sentence is ever blank.
                String saveAmountMsg = TextUtils.isEmpty(footBalance.saveAmt) ? "0" : footBalance.saveAmt;
                String rewardPeopleCountMsg = TextUtils.isEmpty(footBalance.rewardPeopleCount) ? "0" : footBalance.rewardPeopleCount;
                // Built as HTML so Html.fromHtml renders both numbers in the highlight color. For
                // example, an empty saveAmt and a rewardPeopleCount of "3" give the formatted "0"
                // amount and "3位桌友" highlighted.
                String statisticsTest = "已使用饭补消费节省了 <font color='#ffda44'>" + AmountFormatter.formatAmount(saveAmountMsg) + "元！</font>" + " 打赏认识了 <font color='#ffda44'>" + rewardPeopleCountMsg + "位桌友！</font>";
                activity.tv_foot_statistic.setText(Html.fromHtml(statisticsTest));
                MyFootBalenceFragment myFootBalenceFragment = new MyFootBalenceFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("footBalanceBean", footBalance);
                myFootBalenceFragment.setArguments(bundle);
                // replace swaps out any fragment already in fl, so reloading does not stack
                // copies.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl, myFootBalenceFragment).commit();
            } else {
                AppUtils.handleApiErrorNoCallback(activity, resultCode, responseJson == null ? "" : responseJson.optString("msg"));
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is reported through AppUtils.reportError, the same way as any other
            // failure.
            e.printStackTrace();
            AppUtils.reportError(activity, e);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.reportError(activity, e);
        }
    }
}
