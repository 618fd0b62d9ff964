/*
 * Lets the user settle an order by mixing account balance, paper vouchers and an external channel,
 * submits that split to the server, and hands the reply to the matching payment SDK (Alipay,
 * UnionPay or WeChat) or to the next payment fragment. Order and table details come from the
 * fragment arguments. initViews works out how much paper is used, and refreshBalanceState and
 * refreshRemaining decide whether the balance covers the order and what is left for the external
 * channel. A click on the commit button records stillPayAmount and canPayFully, builds a
 * pipe-separated pay-info string and submits it through requestPayOrder. Replies come back as
 * Messages on resultHandler and are routed by dispatchPayMessage; the result broadcast receiver
 * and the bound remote service are held until onDestroy.
 */
package com.cyvirix.kubang.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.CallFromType;
import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.api.WeChatPayInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.UnionPayPlugin;
import com.cyvirix.kubang.views.ChooseOtherPayView;
import com.cyvirix.kubang.views.CommonSwitchButton;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.kubang.views.PasswordDialog;

@Deprecated
public class ChoosePayMethodFragment extends AbstractFragment implements
        View.OnClickListener {
    /**
     * Read from the "bonusInfo" argument in onCreate; every amount shown or submitted comes from
     * it, so later methods assume it is non-null.
     */
    BonusInfo bonusInfo;
    TableInfo tableInfo;

    private String defaultTableName = "开桌";
    private String defaultTableLabel = "开桌";

    Button payButton;
    private CommonSwitchButton balanceSwitch;
    private TextView remainingView;
    private TextView payLabelView;
    private TextView paperAmountView;
    private RelativeLayout paperLayout;
    private TextView balanceView;
    private TextView totalAmountView;
    private TextView bonusView;
    ChooseOtherPayView otherPayView;
    private TextView providerNameView;

    /**
     * Copy of bonusInfo.getBalance() taken in initViews; isBalanceEnough and refreshRemaining
     * compare against this copy.
     */
    private int balanceAmount;
    /**
     * Paper amount actually applied: the smaller of the paper and consume amounts. It stays 0 when
     * there is no paper amount or when parsing fails.
     */
    private double paperUsed;

    /**
     * Mirrors onHiddenChanged so that onResume and onPause report page analytics only while the
     * fragment is shown.
     */
    private boolean hidden = false;

    /**
     * canPayFully and stillPayAmount are recorded in onClick and read later by startPay, the
     * pay-info builders and the fragment opened for message 1.
     */
    private boolean canPayFully;
    private String stillPayAmount;
    /**
     * Reset to null in initViews; startPay shows the password dialog while it is null or empty and
     * embeds it in the balance pay-info strings otherwise.
     */
    String channelId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The remote payment-client service stays bound for the fragment's lifetime;
        // BIND_AUTO_CREATE starts it if needed, and onDestroy unbinds it.
        Intent payServiceIntent =
                new Intent("com.chinamworld.electronicpayment.IRemoteClientService").setPackage("com.chinamworld.electronicpayment");
        getActivity().bindService(payServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // The arguments Bundle is required: a missing Bundle makes the following getSerializable
        // calls throw.
        Bundle args = getArguments();
        bonusInfo = (BonusInfo) args.getSerializable("bonusInfo");
        tableInfo = (TableInfo) args.getSerializable("tableInfo");

        callFrom = (CallFromType) args.getSerializable("callFrom");
        if (callFrom == null) {
            callFrom = CallFromType.APP;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_kubang_pay_method2, container, false);
        initViews(view);
        // A receiver is registered every time a view is created; registerPayResultReceiver drops
        // the previous one first so no duplicate stays registered.
        registerPayResultReceiver();
        return view;
    }

    private boolean showAnimation;

    public void initViews(View view) {
        channelId = null;
        payButton = (Button) view.findViewById(R.id.button_commit);
        payButton.setOnClickListener(this);
        balanceSwitch = (CommonSwitchButton) view.findViewById(R.id.sb_surplus);
        totalAmountView = (TextView) view.findViewById(R.id.tv_order_total_fee);
        paperLayout = (RelativeLayout) view.findViewById(R.id.rl_paper_fee);
        providerNameView = (TextView) view.findViewById(R.id.dinner_name);
        providerNameView.setText(tableInfo.getProviderName());
        remainingView = (TextView) view.findViewById(R.id.tv_balance_pay_amount);
        payLabelView = (TextView) view.findViewById(R.id.tv_balance_pay_name);
        paperAmountView = (TextView) view.findViewById(R.id.tv_paper_fee);
        bonusView = (TextView) view.findViewById(R.id.tv_bonus_fee);
        balanceView = (TextView) view.findViewById(R.id.tv_order_fee);

        balanceAmount = bonusInfo.getBalance();

        totalAmountView.setText(AmountFormatter.format("" + bonusInfo.getRetailAmount()));
        balanceView.setText("" + AmountFormatter.format(balanceAmount));
        if (bonusInfo.getBonusAmt() <= 0) {
            view.findViewById(R.id.rl_bonus_fee).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rl_bonus_fee).setVisibility(View.VISIBLE);
            bonusView.setText("-" + AmountFormatter.format(bonusInfo.getBonusAmt()));
        }

        if (bonusInfo.getPaperAmt() <= 0) {
            paperLayout.setVisibility(View.GONE);
        } else {
            // Uses only what the order can consume. For example, paper 30 and consume 100 give 30,
            // while paper 120 and consume 100 give 100. A parse failure leaves the earlier value,
            // 0 on first use.
            try {
                if (Double.valueOf(bonusInfo.getPaperAmt()) >= Double.valueOf(bonusInfo.getConsumeAmt())) {
                    paperUsed = Double.valueOf(bonusInfo.getConsumeAmt());
                } else {
                    paperUsed = Double.valueOf(bonusInfo.getPaperAmt());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            paperLayout.setVisibility(View.VISIBLE);
            paperAmountView.setText("-" + AmountFormatter.format("" + paperUsed));
        }

        otherPayView = (ChooseOtherPayView) view.findViewById(R.id.choose_pay_view);
        // otherPayView must be set before refreshBalanceState, because disableBalanceView and
        // refreshRemaining write the still-to-pay amount into it.
        otherPayView.loadDefaultChannel();

        refreshBalanceState();

        // Only one channel-list load runs at a time: a load that is still running is cancelled
        // before a new one starts.
        if (channelLoadTask != null && channelLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            channelLoadTask.cancel(true);
        }

        channelLoadTask = new ChannelListLoadTask(this);
        channelLoadTask.execute();

        // The tip view keeps the animation's end state because fillAfter is set.
        if (showAnimation) {
            AnimationSet animtaionSet = (AnimationSet) AnimationUtils.loadAnimation(getActivity(), R.anim.anim_json_tip);
            animtaionSet.setFillAfter(true);
            animtaionSet.setFillBefore(true);
            View tipView = view.findViewById(R.id.view_tip_other_pay_amount);
            tipView.setVisibility(View.VISIBLE);
            tipView.startAnimation(animtaionSet);
        }
    }

    private void registerPayResultReceiver() {
        // Unregisters a receiver left from an earlier view so the WeChat result broadcast is not
        // handled twice.
        if (resultReceiver != null) {
            getActivity().unregisterReceiver(resultReceiver);
        }
        resultReceiver = new WxPayResultReceiver(this);
        IntentFilter payResultFilter = new IntentFilter();
        payResultFilter.addAction("com.cyvirix.kubang.result.wxpay");
        getActivity().registerReceiver(resultReceiver, payResultFilter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_commit:
                // Record the amounts at click time; startPay and the pay-info builders read these
                // fields, not live values.
                stillPayAmount = "" + otherPayView.getStillPayAmount();
                canPayFully = isBalanceEnough();

                // Paper counts only while its row is visible; disableBalanceView hides that row,
                // so turning the balance off also removes paper from this decision.
                boolean isPaperChecked = paperUsed > 0 && paperLayout.getVisibility() == View.VISIBLE;
                boolean isBalanceChecked = (balanceSwitch.getStatus() && balanceSwitch.isEnabled());
                // Only an external channel is involved (something left to pay, no balance, no
                // paper), so the order goes straight to the selected channel; every other case
                // goes through startPay.
                if (otherPayView.getStillPayAmount() > 0 && !isBalanceChecked && !isPaperChecked) {
                    startPayByChannel(otherPayView.getSelectedChannel());
                } else {
                    startPay();
                }

                // The selected channel is saved as the default after either branch, even if that
                // branch fails later.
                AppPrefs.putInt(getActivity(), "default_paymethod_id", otherPayView.getSelectedChannel());
                AppPrefs.putString(getActivity(), "default_paymethod_name", otherPayView.getSelectedChannelName());
                break;
        }
    }

    private void startPayByChannel(int channel) {
        String totalAmount = "" + bonusInfo.getRetailAmount();
        String providerId = tableInfo.getProviderId();
        String tableId = bonusInfo.getTableId();
        String orderId = bonusInfo.getOrderId();
        // Channel and amount only, for example channel 3 with 50 left gives "3|50".
        final String payCouponInfo = channel + "|" + stillPayAmount;
        String banketId = "0";
        requestPayOrder(totalAmount, payCouponInfo, providerId, tableId, orderId, banketId);
    }

    /**
     * Routes a reply by its what code. Code 1 replaces this fragment with the next payment
     * fragment; 2, 4 and 5 start Alipay, UnionPay and WeChat; 6 forwards a result string to the
     * plugin.
     */
    final void dispatchPayMessage(Message message) {
        switch (message.what) {
            case 1:
                // Shown in the container the host put this fragment in, on the back stack.
                getFragmentManager().beginTransaction().replace(getId(), CyvirixCardPayFragment.newInstance(
                        stillPayAmount, bonusInfo, tableInfo, callFrom)).addToBackStack(null).commit();
                break;
            case 2:
                startAlipay(((PaymentResult) message.obj).getAlipayClient());
                break;
            case 4:
                PaymentResult uPayResult = (PaymentResult) message.obj;
                // A null reply or an empty result string means no order was obtained, so the error
                // dialog is shown instead of starting an SDK.
                if (uPayResult != null) {
                    startUnionPay(uPayResult.getUpmpOrderId());
                } else {
                    showTitleMessageDialog(getActivity(), "", "获取订单失败");
                }
                break;
            case 5:
                WeChatPayInfo weChatPayInfo = (WeChatPayInfo) message.obj;
                startWeChatPay(weChatPayInfo);
                break;
            case 6:
                String payResult = (String) message.obj;
                if (payResult == null || "".equals(payResult)) {
                    showTitleMessageDialog(getActivity(), "", "获取订单失败");
                } else {
                    sendResultToPlugin(payResult);
                }
                break;
        }
    }

    private void startUnionPay(String orderId) {
        // The UnionPay mode depends on the configured server environment.
        String mode = AppConfig.getServerEnvironment().unionPayMode;
        int result = UPPayAssistEx.startPay(getActivity(), null, null, orderId, mode);
        // 2 or -1: the UnionPay plugin is missing, offer to install it
        if (result == 2 || result == -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            builder.setNegativeButton("确定", new UpPayInstallClickListener(this));
            builder.setPositiveButton("取消", new DialogDismissClickListener(this));
            builder.create().show();
        }
    }

    private void startAlipay(String orderInfo) {
        try {
            // The catch covers only a failure to start the thread; errors inside AlipayThread are
            // not caught here.
            new AlipayThread(this, orderInfo).start();
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.alipay_make_fail, Toast.LENGTH_SHORT).show();
        }
    }

    ProgressDialog progressDialog;

    @Override
    protected void showLoading(String text) {
        // The dialog is created once with its dismiss listener and later reused, with only its
        // message updated on each call.
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(getActivity(), text);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new ChoosePayDismissListener(this));
        } else {
            progressDialog.setMessage(text);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        if (hidden) {
            AnalyticsHelper.pageEnd("page_choosePayMethod");
        } else {
            AnalyticsHelper.pageStart("page_choosePayMethod");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            AnalyticsHelper.pageStart("page_choosePayMethod");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!hidden) {
            AnalyticsHelper.pageEnd("page_choosePayMethod");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is forwarded. The request code becomes the message code, and a missing
        // Intent becomes "" so that code 6 shows the error dialog.
        if (resultCode == Activity.RESULT_OK) {
            Message message = new Message();
            message.what = requestCode;
            message.arg1 = resultCode;
            if (data != null) {
                message.obj = data.getStringExtra("pay_result");
            } else {
                message.obj = "";
            }
            resultHandler.sendMessage(message);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    Handler resultHandler = new ChoosePayHandler(this);

    /**
     * Balance is available: restores the normal label colors and the paper row, then recomputes
     * the split.
     */
    final void refreshPaperState() {
        payLabelView.setTextColor(Color.parseColor("#666666"));
        remainingView.setTextColor(Color.parseColor("#FF8406"));

        if (bonusInfo.getPaperAmt() <= 0) {
            paperLayout.setVisibility(View.GONE);
        } else {
            paperLayout.setVisibility(View.VISIBLE);
        }
        refreshRemaining();
    }

    /**
     * No balance: dims the balance row, hides paper, and gives the external channel the whole
     * consume amount (0 if parsing fails).
     */
    final void disableBalanceView() {
        int color = Color.parseColor("#dddddd");
        payLabelView.setTextColor(color);
        remainingView.setTextColor(color);

        paperLayout.setVisibility(View.GONE);
        otherPayView.setEnabled(true);
        int consumeAmt = 0;
        try {
            consumeAmt = Integer.valueOf(bonusInfo.getConsumeAmt());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        otherPayView.setStillePayAmount(consumeAmt);
    }

    private void refreshBalanceState() {
        // A balance of zero or less locks the switch off. Otherwise the switch starts on and paper
        // and remaining amounts are recomputed.
        if (bonusInfo.getBalance() <= 0) {
            balanceSwitch.setEnabled(false);
            balanceSwitch.setStatus(false);
            disableBalanceView();
        } else {
            balanceSwitch.setStatus(true);
            refreshPaperState();
        }

        balanceSwitch.setSwitchListener(new PayMethodSwitchListener(this));
    }

    private void refreshRemaining() {
        // When balance plus paper covers the order, the row shows consume minus paper (100 - 30 =
        // 70) and the external channel is disabled. When the result is 0 or less it shows 0 and
        // the balance switch is locked off, because paper alone pays.
        if (isBalanceEnough()) {
            double remainingAmount;
            try {
                remainingAmount = Double.valueOf(bonusInfo.getConsumeAmt()) - paperUsed;
                if (remainingAmount <= 0) {
                    remainingAmount = 0;
                    int color = Color.parseColor("#dddddd");
                    payLabelView.setTextColor(color);
                    remainingView.setTextColor(color);

                    balanceSwitch.setEnabled(false);
                    balanceSwitch.setStatus(false);
                }
            } catch (NumberFormatException e) {
                remainingAmount = 0;
                e.printStackTrace();
            }
            remainingView.setText(AmountFormatter.format("" + remainingAmount) + "元");

            otherPayView.setEnabled(false);
        } else {
            double remainingAmount;
            try {
                // Balance falls short. With consume 100, paper 30 and balance 50, the row shows 50
                // - 30 = 20 and the external channel gets 100 - 50 = 50. Note that paper is not
                // subtracted in the channel amount.
                remainingAmount = Double.valueOf(balanceAmount) - paperUsed;
                if (remainingAmount <= 0) {
                    remainingAmount = 0;
                    int color = Color.parseColor("#dddddd");
                    payLabelView.setTextColor(color);
                    remainingView.setTextColor(color);

                    balanceSwitch.setEnabled(false);
                    balanceSwitch.setStatus(false);
                }
            } catch (NumberFormatException e) {
                remainingAmount = 0;
                e.printStackTrace();
            }

            remainingView.setText(AmountFormatter.format("" + remainingAmount) + "元");

            int amount = 0;
            try {
                amount = bonusInfo.getConsumeAmt() - balanceAmount;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            otherPayView.setEnabled(true);
            otherPayView.setStillePayAmount(amount);
        }
    }

    private boolean isBalanceEnough() {
        boolean balanceEnough = false;
        try {
            // Compares consume minus paper with the balance. Consume 100, paper 30 and balance 70
            // give 70 <= 70, which is true; a balance of 69 gives false.
            if (bonusInfo.getConsumeAmt() - paperUsed <= balanceAmount) {
                balanceEnough = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return balanceEnough;
    }


    /**
     * Users with a consume password are prompted by PasswordDialog while channelId is empty;
     * otherwise the split is submitted directly, full balance or balance plus channel depending on
     * canPayFully.
     */
    public void startPay() {
        boolean hasConsumePwd = AppPrefs.hasConsumePwd(getActivity());
        if (hasConsumePwd) {
            if (channelId == null || channelId.length() < 1) {
                PasswordDialog passwordInputDialog = new PasswordDialog(getActivity(), R.style.dialog);
                passwordInputDialog.setCallback(new ChoosePayResultCallback(this));
                passwordInputDialog.setPayInfo(otherPayView.getSelectedChannel(), canPayFully, stillPayAmount, bonusInfo, tableInfo, 0, null);
                passwordInputDialog.show();
            } else {
                if (!canPayFully) {
                    payBalanceThenChannel();
                } else {
                    payConsumeWithBalance();
                }
            }
        } else {
            if (canPayFully) {
                payConsumeOnly();
            } else {
                payByChannel(otherPayView.getSelectedChannel());
            }
        }
    }

    private void payBalanceThenChannel() {
        String totalAmount = "" + bonusInfo.getRetailAmount();
        String providerId = tableInfo.getProviderId();
        String tableId = bonusInfo.getTableId();
        String orderId = bonusInfo.getOrderId();
        // Balance part, then channelId, then the channel part. Balance 20, channelId "7", channel
        // 3 and 30 left give "0|20||7;3|30".
        final String payCouponInfo = "0|" + bonusInfo.getBalance()
                + "||" + channelId + ";" +
                +otherPayView.getSelectedChannel()
                + "|" + stillPayAmount;
        String banketId = "0";
        requestPayOrder(totalAmount, payCouponInfo, providerId, tableId, orderId, banketId);
    }

    private void payConsumeWithBalance() {
        String totalAmount = "" + bonusInfo.getRetailAmount();
        String providerId = tableInfo.getProviderId();
        String tableId = bonusInfo.getTableId();
        String orderId = bonusInfo.getOrderId();
        // Whole consume amount from the balance, for example "0|100||7".
        final String payCouponInfo = "0|" + bonusInfo.getConsumeAmt()
                + "||" + channelId;
        String banketId = "0";
        requestPayOrder(totalAmount, payCouponInfo, providerId, tableId, orderId, banketId);
    }

    private void payByChannel(int channel) {
        String totalAmount = "" + bonusInfo.getRetailAmount();
        String providerId = tableInfo.getProviderId();
        String tableId = bonusInfo.getTableId();
        String orderId = bonusInfo.getOrderId();
        // Like payBalanceThenChannel but with an empty channelId slot: balance 20, channel 3 and
        // 30 left give "0|20||;3|30".
        final String payCouponInfo = "0|" + bonusInfo.getBalance() +
                "||;" + channel + "|" + stillPayAmount;
        String banketId = "0";
        requestPayOrder(totalAmount, payCouponInfo, providerId, tableId, orderId, banketId);
    }

    PaymentSubmitTask payRequestTask;

    private void requestPayOrder(String totalAmount, final String payCouponInfo,
                                 String providerId, String tableId, String orderId, String banketId) {
        // Only one submission is in flight: a running task is cancelled before the new one starts.
        // The arguments are passed in this fixed order.
        if (payRequestTask != null && payRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
            payRequestTask.cancel(true);
        }
        payRequestTask = new PaymentSubmitTask(this);
        payRequestTask.execute(totalAmount, payCouponInfo, providerId, tableId, orderId, banketId);
    }

    private void payConsumeOnly() {
        String totalAmount = "" + bonusInfo.getRetailAmount();
        String providerId = tableInfo.getProviderId();
        String tableId = bonusInfo.getTableId();
        String orderId = bonusInfo.getOrderId();
        // Balance alone covers the order, with no channelId slot filled: consume 100 gives
        // "0|100||".
        final String payCouponInfo = "0|" + bonusInfo.getConsumeAmt() + "||";
        String banketId = "0";
        requestPayOrder(totalAmount, payCouponInfo, providerId, tableId, orderId, banketId);
    }

    OrderStatusQueryTask orderTask;
    CallFromType callFrom = CallFromType.APP;

    @Override
    public void onDestroy() {
        if (resultReceiver != null) {
            getActivity().unregisterReceiver(resultReceiver);
        }

        if (orderTask != null && orderTask.getStatus() == AsyncTask.Status.RUNNING) {
            orderTask.cancel(true);
        }

        // unbindService throws IllegalArgumentException if the service is not bound, so the
        // failure is reported and destruction continues.
        try {
            getActivity().unbindService(serviceConnection);
        } catch (Exception e) {
            AppUtils.reportError(getActivity(), e);
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private IWXAPI wxApi;

    private void startWeChatPay(WeChatPayInfo weChatPayInfo) {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), weChatPayInfo.getAppid());
        // The app id must be registered with the WeChat API before sendReq.
        wxApi.registerApp(weChatPayInfo.getAppid());
        // lowest WeChat API level that supports payment
        boolean isSupportWXPay = wxApi.getWXAppSupportAPI() >= 570425345;
        if (isSupportWXPay) {
            PayReq request = new PayReq();
            request.appId = weChatPayInfo.getAppid();
            request.partnerId = weChatPayInfo.getPartnerid();
            request.prepayId = weChatPayInfo.getPrepayid();
            request.nonceStr = weChatPayInfo.getNoncestr();
            // PayReq takes the timestamp as a string, so the numeric value is converted here.
            request.timeStamp = String.valueOf(weChatPayInfo.getTimestamp());
            request.packageValue = weChatPayInfo.getPackageValue();
            request.sign = weChatPayInfo.getSign();
            wxApi.sendReq(request);
        } else {
            Toast.makeText(getActivity(), "您当前微信版本不支持微信支付", Toast.LENGTH_SHORT).show();
        }
    }

    com.remote.client.PayContext payContext;

    private void sendResultToPlugin(String result) {
        boolean success = UnionPayPlugin.getInstance().ensurePluginInstalled(getActivity());
        if (success) {
            try {
                // result is placed into the JSON without quotes, so it must already be a valid
                // JSON value, for example {"result":{"code":0},"payType":"1"}.
                String jsonString = "{" + "\"result\":" + result + "," +
                        "\"payType\":\"1\"" + "}";
                UnionPayPlugin.getInstance().queryPluginAsync(payContext, resultHandler, jsonString);
            } catch (Exception e) {
                Toast.makeText(getActivity(), "未安装应用程序", Toast.LENGTH_LONG).show();
            }
        }
    }

    private ServiceConnection serviceConnection = new PayServiceConnection(this);
    private BroadcastReceiver resultReceiver;
    private ChannelListLoadTask channelLoadTask;
}
