/*
 * Asks the server for the discounts on an amount and redraws the pay screen from the answer.
 * onPreExecute shows 计算中... on the mFanbuController and mYouhuiController rows and on the pay
 * button, then hides the keyboard. fetchBonus runs off the UI thread, copies the returned table id
 * into mTableInfo, and turns any exception into an empty BonusResponse. applyBonusResult then
 * fills activity.bonusInfo, recomputes the pay amount, and sets each row's tip, visibility and
 * click listener.
 */
package com.cyvirix.kubang.activity;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.api.BonusResponse;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

/**
 * 加载补优计算异步任务
 *
 */
class BonusComputeTask extends AsyncTask<String, Integer, BonusResponse> {

    final ChoosePayActivity activity;

    BonusComputeTask(ChoosePayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected BonusResponse doInBackground(String... params) {
        return fetchBonus(params);
    }

    @Override
    protected void onPostExecute(BonusResponse result) {
        applyBonusResult(result);
    }

    protected BonusResponse fetchBonus(String... params) {
        BonusResponse bonusResponse;
        try {
            // params[0] and params[1] are passed straight through, so callers must supply at least
            // two strings; with fewer, the exception falls into the empty-response path.
            bonusResponse = ApiRequests.fetchBonusTable(activity.mTableInfo.getProviderId(),
                    activity.mTableInfo.getCampaignId(), params[0], params[1]);
            BonusInfo newBonus = bonusResponse.getBonusInfo();
            if (null != newBonus) {
                // The table id is written on the worker thread before onPostExecute runs, so later
                // requests use the id the server assigned.
                activity.mTableInfo.setTableId(newBonus.getTableId());
            }
        } catch (final Exception e) {
            // A fresh BonusResponse keeps the result non-null; unless its code is 000,
            // applyBonusResult takes its failure branch.
            bonusResponse = new BonusResponse();
            e.printStackTrace();
        }
        return bonusResponse;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.mFanbuController.setTip("计算中...");
        activity.mYouhuiController.setTip("计算中...");
        activity.mPayConfirmBtn.setText("计算中...");
        AppUtils.hideSoftInput(activity);
    }

    protected void applyBonusResult(BonusResponse result) {
        super.onPostExecute(result);
        try {
            // Success is signalled by the code field holding 000. bonusInfo is assigned before
            // the amount is recomputed.
            if ("000".equals(result.getCode())) {
                activity.bonusInfo = result.getBonusInfo();
                activity.computeRealPayAmt();
                // A positive bonus amount is shown after -￥ as formatted by AmountFormatter and
                // stored as an int under dikou. The row is ticked and its checkbox hidden, so the
                // user cannot untick it.
                if (activity.bonusInfo.getBonusAmt() > 0) {// 返现
                    activity.mFanbuController.setRedTip("-￥" + AmountFormatter.format(activity.bonusInfo.getBonusAmt()));
                    activity.mFanbuController.putInt("dikou", activity.bonusInfo.getBonusAmt());
                    activity.mFanbuController.setChecked(true);
                    activity.mFanbuController.setCheckBoxVisibility(View.GONE);
                    activity.mFanbuController.setVisibility(View.VISIBLE);
                } else {
                    activity.mFanbuController.setTip("无饭补优惠");
                    activity.mFanbuController.setChecked(false);
                    activity.mFanbuController.setCheckBoxVisibility(View.GONE);
                    activity.mFanbuController.setVisibility(View.GONE);
                }
                // The voucher amount is handled the same way, and a tap on the row opens the
                // voucher list.
                if (activity.bonusInfo.getPaperAmt() > 0) {// 优惠券
                    activity.mYouhuiController.setRedTip("-￥" + AmountFormatter.format(activity.bonusInfo.getPaperAmt()));
                    activity.mYouhuiController.putInt("dikou", activity.bonusInfo.getPaperAmt());
                    activity.mYouhuiController.setCheckBoxVisibility(View.GONE);
                    activity.mYouhuiController.setChecked(true);
                    activity.mYouhuiController.setVisibility(View.VISIBLE);
                    activity.mYouhuiController.setOnClickListener(new OpenVouchersListener(this));
                } else {
                    // When no voucher was applied, a zero purchase count or zero total shows
                    // 暂无可用优惠券. Otherwise the tip fills the can_use_num_tips format with the usable
                    // count. Either way the row stays unchecked.
                    if (activity.bonusInfo.getPurchaseNum() == 0 || activity.bonusInfo.getTotalPurchaseNum() == 0) {
                        activity.mYouhuiController.setTip("暂无可用优惠券");
                        activity.mYouhuiController.setOnClickListener(new OpenVouchersAltListener(this));
                    } else {
                        activity.mYouhuiController.setVisibility(View.VISIBLE);
                        activity.mYouhuiController.setTip(String.format(activity.getString(R.string.can_use_num_tips),
                                activity.bonusInfo.getPurchaseNum()));
                        activity.mYouhuiController.setOnClickListener(new OpenVouchersRetryListener(this));
                    }
                    activity.mYouhuiController.setChecked(false);
                    activity.mYouhuiController.setCheckBoxVisibility(View.GONE);
                }
                // A voucherTxt of 0 hides the voucher row, overriding what was set above. If
                // voucherTxt is null, equals throws and the catch block handles it.
                if (activity.voucherTxt.equals("0")) {
                    activity.mYouhuiController.setVisibility(View.GONE);
                }
            } else {
                // On a non-000 code both rows fall back to the stored balance and voucher texts
                // and the button returns to 支付. The shared handler then reports the code and
                // detail.
                if (activity.voucherTxt.equals("0")) {
                    activity.mYouhuiController.setVisibility(View.GONE);
                }
                // The mFanbuController row is hidden only when the table's bonus text is empty;
                // with no table info it is shown.
                if (null != activity.mTableInfo) {
                    if (activity.mTableInfo.getBonusText().isEmpty()) {
                        activity.mFanbuController.setVisibility(View.GONE);
                    }
                } else {
                    activity.mFanbuController.setVisibility(View.VISIBLE);
                }
                activity.mFanbuController.setTip(activity.balanceTxt);
                activity.mYouhuiController.setTip(activity.voucherTxt);
                activity.mPayConfirmBtn.setText("支付");
                AppUtils.handleApiErrorNoCallback(activity, result.getCode(), result.getDetail());
            }
        } catch (Exception e) {
            // Any exception, including a null result or a null bonusInfo, ends here and restores
            // the plain texts and the 支付 button.
            if (activity.voucherTxt.equals("0")) {
                activity.mYouhuiController.setVisibility(View.GONE);
            } else {
                activity.mYouhuiController.setTip(activity.voucherTxt);
            }
            // Here the mFanbuController row is hidden only for a provider flagged by
            // getIsProviderBlack.
            if (activity.mTableInfo != null && activity.mTableInfo.getIsProviderBlack()) {
                activity.mFanbuController.setVisibility(View.GONE);
            } else {
                activity.mFanbuController.setVisibility(View.VISIBLE);
                activity.mFanbuController.setTip(activity.balanceTxt);
            }
            activity.mPayConfirmBtn.setText("支付");
            e.printStackTrace();
        }
    }

}
