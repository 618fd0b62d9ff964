/*
 * Lets the user pick a package from a list loaded by LoadPackagesTask, then slides in a payment
 * panel where a channel is chosen and the purchase is confirmed. Picking a package fills the panel
 * and starts BonusInfoTask, which supplies the bonusInfo that computeRealPayAmt and the confirm
 * handler both read to decide whether the stored balance covers the price. Confirming builds a
 * pipe-separated payDetail string and submits it through SubmitPaymentTask. Results from child
 * activities and from PayResultReceiver broadcasts arrive as messages on mHandler, and
 * handleOtherpay starts the external flow for each channel: Alipay, WeChat, UnionPay, KPay or a
 * status check. The chosen channel id is kept in AppPrefs and restored as the default next time.
 */
package com.cyvirix.drarinor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.api.BonusResponse;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.WeChatPayInfo;
import com.cyvirix.kubang.bean.BuyManalPackageBean;
import com.cyvirix.kubang.bean.BuyManalPackageBean.ManalData;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.PayChannelsView;
import com.cyvirix.kubang.views.PayItemRowLayout;
import com.cyvirix.kubang.views.ShareGridView;
import com.cyvirix.kzhuopay.KPayActivity;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.PayMode;
import com.cyvirix.drarinor.views.ShareDialog;
import com.cyvirix.task.TaskActivity;

public class BuyManalActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUESTCODE_UPPayAssist = 10;
    public static final int REQUESTCODE_AlipayWeb = 11;
    /**
     * 12 is also the literal request code PayResultReceiver passes to onActivityResult when
     * forwarding a WeChat result, so the two must stay equal.
     */
    private static final int REQUESTCODE_WXPAY = 12;
    public static final int REQUESTCODE_KPAY = 20;
    public static final int REQUESTCODE_BUYPOWER = 65281;
    public static final int BUY_SUCCESS = 65283;
    PaymentResult currentPaymentResult;
    /**
     * Order data for the selected package, filled by BonusInfoTask; the confirm and notify paths
     * dereference it, so confirming before it arrives throws inside onClick and is swallowed by
     * its catch.
     */
    BonusInfo bonusInfo;
    //支付方式
    public static final int PAYTYPE_KAI_ZHUOAMT = 0;
    /**
     * These channel ids are persisted under default_paypowermethod_id, used as the payMethod
     * value, and matched as msg.what in handleOtherpay, so changing one affects all three.
     */
    public static final int PAYTYPE_KAI_ZHUO = 7;
    public static final int PAYTYPE_ALIPAY = 2;
    public static final int PAYTYPE_WXPAY = 5;
    public static final int PAYTYPE_UPPAY = 4;
    /**
     * Return codes from UPPayAssistEx.startPay that make payByUPPay offer to install the UnionPay
     * plugin.
     */
    private static final int PLUGIN_NOT_INSTALLED = -1;
    private static final int PLUGIN_NEED_UPGRADE = 2;
    private IWXAPI api;
    private BroadcastReceiver mWxPayReceiver;
    /**
     * True only while the payment panel is shown; onBackPressed then returns to the package list
     * instead of closing.
     */
    private boolean canback; // 支付界面显示时，返回键回到套餐列表

    @ViewInject(R.id.manal_listview)
    ListView manaListView;

    //支付参数数据
    BuyManalPackageBean mBuyManalPackageBean;

    BuyManalAdapter mBuyManalAdapter;

    /**
     * Set from the clicked button's tag and read by every payment path for its id and power, so it
     * must be set before confirming.
     */
    ManalData manalDataSelected;  //当前选中的套餐项

    @ViewInject(R.id.tip_view)
    TextView showTipV;

    @ViewInject(R.id.recharge_pay_channel_container)
    private PayChannelsView payMethodsContainer;

    @ViewInject(R.id.last_amt)
    private TextView last_amt;

    @ViewInject(R.id.paynum)
    private TextView paynum;

    @ViewInject(R.id.title_pay)
    private TextView title_pay;

    /**
     * Background tasks are held so they can be cancelled when replaced or in onDestroy.
     */
    private LoadPackagesTask mBuyManalTasc;

    PaymentStatusTask mCheckTask;
    private SubmitPaymentTask mPaymentTask;

    //当前选中的支付方式
    int payMethod;

    int optType;
    /**
     * Amount still owed after bonus, paper and balance, set by computeRealPayAmt; zero or below
     * means the balance alone covers the order.
     */
    private int mStillPayAmt;

    private ShareDialog shareDialog;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private Button btn_zhi_fu;
    private ImageView iv_4;
    @ViewInject(R.id.moreylayout)
    private RelativeLayout moreylayout;
    @ViewInject(R.id.choice_env_other_pay_layout)
    private LinearLayout moreypaylayout;
    private AsyncTask<String, Integer, BonusResponse> getBonusTask;
    private ShareGridView mShareUtils;
    private ImageView iv_0;
    private AsyncTask<String, Integer, ResponseHolder<Object>> kPayTask;

    /**
     * Receives payment results posted by onActivityResult and PayResultReceiver.
     */
    Handler mHandler = new PayResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        optType = getIntent().getIntExtra("optType", 0);

        setContentView(R.layout.lp_activity_buymanal);

        // Injection must run before initView, which uses the injected moreylayout and
        // moreypaylayout.
        ViewUtils.inject(this);

        initView();

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.onPageStart("page_BuyManalActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.onPageEnd("page_BuyManalActivity");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.debug("test.chen", "BuyManalActivity onSaveInstanceState  :this:" + this.toString());
        try {
            // The selection, package data, payment result and order info are stored so the payment
            // panel can keep working after the activity is recreated, for example while an
            // external payment app is in front.
            outState.putSerializable("manalDataSelected", manalDataSelected);
            outState.putSerializable("manalBean", mBuyManalPackageBean);
            outState.putSerializable("payResult", currentPaymentResult);
            outState.putSerializable("bounsInfo", bonusInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            LogUtils.debug("test.chen", "BuyManalActivity onRestoreInstanceState  :this:" + this.toString());
            // Restores the same four keys written in onSaveInstanceState; failures are only
            // logged.
            if (null != savedInstanceState) {
                manalDataSelected = (ManalData) savedInstanceState.getSerializable("manalDataSelected");
                mBuyManalPackageBean = (BuyManalPackageBean) savedInstanceState.getSerializable("manalBean");
                currentPaymentResult = (PaymentResult) savedInstanceState.getSerializable("payResult");
                bonusInfo = (BonusInfo) savedInstanceState.getSerializable("bounsInfo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.title_pay_click).setOnClickListener(this);
        findViewById(R.id.btn_pay_back).setOnClickListener(this);

        initPayMethodLayout();

        // 更多支付方式
        moreylayout.setVisibility(View.GONE);
        moreypaylayout.setVisibility(View.VISIBLE);
        moreylayout.setOnClickListener(this);

        // Registered here and unregistered in onDestroy; it routes WeChat and KPay broadcasts back
        // into this activity.
        mWxPayReceiver = new PayResultReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cyvirix.kubang.result.wxpay");
        intentFilter.addAction(KPayManager.resultAction);
        registerReceiver(mWxPayReceiver, intentFilter);
    }

    private void initData() {
        mBuyManalTasc = new LoadPackagesTask(this);
        // Loads the package list in the background; the task holds this activity to deliver its
        // result.
        mBuyManalTasc.execute("");
    }

    private void initPayMethodLayout() {
        // Reads the channel saved by savepaymethod on the last confirm, defaulting to 0 (balance
        // payment).
        int payid_defalt = AppPrefs.getInt(this, "default_paypowermethod_id", 0);

        // The views and click listeners are looked up and attached only once, on the first call.
        if (iv_1 == null) {
            iv_1 = (ImageView) findViewById(R.id.zhifubao_img);
            iv_2 = (ImageView) findViewById(R.id.zhifubao_img2);
            iv_3 = (ImageView) findViewById(R.id.weixin_pay2);
            iv_4 = (ImageView) findViewById(R.id.yinlian_pay2);
            iv_0 = (ImageView) findViewById(R.id.img_kaizhuopay);

            iv_1.setOnClickListener(this);
            iv_2.setOnClickListener(this);
            iv_3.setOnClickListener(this);
            iv_4.setOnClickListener(this);
            iv_0.setOnClickListener(this);
            btn_zhi_fu = (Button) findViewById(R.id.btn_zhi_fu);
            findViewById(R.id.line1).setOnClickListener(this);
            findViewById(R.id.line2).setOnClickListener(this);
            findViewById(R.id.line3).setOnClickListener(this);
            findViewById(R.id.line4).setOnClickListener(this);
            findViewById(R.id.line0).setOnClickListener(this);
            btn_zhi_fu.setOnClickListener(this);
        }

        // Each case marks one icon selected and sets payMethod; iv_1 corresponds to
        // PAYTYPE_KAI_ZHUO, iv_2 to Alipay, iv_3 to WeChat, iv_4 to UnionPay, and any unknown
        // stored id falls back to balance payment.
        switch (payid_defalt) {
            case PAYTYPE_KAI_ZHUO:
                iv_1.setSelected(true);
                payMethod = PAYTYPE_KAI_ZHUO;

                moreylayout.setVisibility(View.GONE);
                moreypaylayout.setVisibility(View.VISIBLE);
                break;
            case PAYTYPE_KAI_ZHUOAMT:
                iv_0.setSelected(true);
                payMethod = PAYTYPE_KAI_ZHUOAMT;
                moreylayout.setVisibility(View.GONE);
                moreypaylayout.setVisibility(View.VISIBLE);
                break;
            case PAYTYPE_ALIPAY:
                iv_2.setSelected(true);
                moreylayout.setVisibility(View.GONE);
                moreypaylayout.setVisibility(View.VISIBLE);
                payMethod = PAYTYPE_ALIPAY;
                break;
            case PAYTYPE_WXPAY:
                iv_3.setSelected(true);
                payMethod = PAYTYPE_WXPAY;
                moreylayout.setVisibility(View.GONE);
                moreypaylayout.setVisibility(View.VISIBLE);
                break;
            case PAYTYPE_UPPAY:
                iv_4.setSelected(true);
                payMethod = PAYTYPE_UPPAY;
                moreylayout.setVisibility(View.GONE);
                moreypaylayout.setVisibility(View.VISIBLE);
                break;

            default:
                iv_0.setSelected(true);
                payMethod = PAYTYPE_KAI_ZHUOAMT;
                moreylayout.setVisibility(View.GONE);
                moreypaylayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    public void setIsShowPayLayout(boolean isshow) {
        if (isshow) {
            View myRelativeLayout = findViewById(R.id.myrelativeLayout);
            myRelativeLayout.clearAnimation();
            myRelativeLayout.setVisibility(View.GONE);
            // Starting at 1.0 of the parent width, the panel enters from the right edge and
            // decelerates into place.
            TranslateAnimation tran = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            tran.setDuration(600L);
            tran.setInterpolator(new DecelerateInterpolator());
            tran.setFillAfter(true);
            tran.setFillBefore(true);
            View pay_layout = findViewById(R.id.pay_layout);
            pay_layout.setVisibility(View.VISIBLE);
            pay_layout.startAnimation(tran);

            // 显示标题栏的返回按钮
            findViewById(R.id.btn_pay_back).setVisibility(View.VISIBLE);

            canback = true;
        } else {
            View payLayout = findViewById(R.id.pay_layout);
            payLayout.clearAnimation();
            payLayout.setVisibility(View.GONE);
            // Starting at -1.0, the list returns from the left edge, the opposite direction to the
            // panel.
            TranslateAnimation tran = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            tran.setDuration(600L);
            tran.setInterpolator(new DecelerateInterpolator());
            tran.setFillAfter(true);
            tran.setFillBefore(true);
            View myRelativeLayout = findViewById(R.id.myrelativeLayout);
            myRelativeLayout.clearAnimation();
            myRelativeLayout.setVisibility(View.VISIBLE);
            myRelativeLayout.startAnimation(tran);

            // 隐藏标题栏按钮
            findViewById(R.id.btn_pay_back).setVisibility(View.GONE);

            canback = false;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int clickViewId = v.getId();
            switch (clickViewId) {
                case R.id.actionButton://选择支付界面
                    // The button's tag carries the package it belongs to.
                    manalDataSelected = (ManalData) v.getTag();
                    //分享任务或者去执行任务
                    if ("share".equals(manalDataSelected.type)) {
                        showShareDialog();
                        return;
                    } else if ("task".equals(manalDataSelected.type)) {
                        startActivity(new Intent(BuyManalActivity.this, TaskActivity.class));
                        return;
                    }

                    // Fills the panel from the package, fetches its order data asynchronously,
                    // then shows the panel before that data arrives.
                    initPayParams(manalDataSelected);
                    getPayParams();
                    setIsShowPayLayout(true);
                    break;
                case R.id.img_back:// 关闭页面
                    this.finish();
                    break;
                case R.id.btn_pay_back: //返回套餐列表
                    setIsShowPayLayout(false);
                    break;
                // A channel can be chosen by tapping either its row or its icon; each pair clears
                // the other four icons so only one stays selected.
                case R.id.line0:
                case R.id.img_kaizhuopay: {
                    iv_0.setSelected(true);
                    iv_1.setSelected(false);
                    iv_2.setSelected(false);
                    iv_3.setSelected(false);
                    iv_4.setSelected(false);
                    payMethod = PAYTYPE_KAI_ZHUOAMT;
                }
                break;
                case R.id.line1:
                case R.id.zhifubao_img: {
                    iv_0.setSelected(false);
                    iv_1.setSelected(true);
                    iv_2.setSelected(false);
                    iv_3.setSelected(false);
                    iv_4.setSelected(false);
                    payMethod = PAYTYPE_KAI_ZHUO;
                }
                break;
                case R.id.line2:
                case R.id.zhifubao_img2: {
                    iv_0.setSelected(false);
                    iv_1.setSelected(false);
                    iv_2.setSelected(true);
                    iv_3.setSelected(false);
                    iv_4.setSelected(false);
                    payMethod = PAYTYPE_ALIPAY;
                }
                break;
                case R.id.line3:
                case R.id.weixin_pay2: {
                    iv_0.setSelected(false);
                    iv_1.setSelected(false);
                    iv_2.setSelected(false);
                    iv_3.setSelected(true);
                    iv_4.setSelected(false);
                    payMethod = PAYTYPE_WXPAY;
                }
                break;
                case R.id.line4:
                case R.id.yinlian_pay2: {
                    iv_0.setSelected(false);
                    iv_1.setSelected(false);
                    iv_2.setSelected(false);
                    iv_3.setSelected(false);
                    iv_4.setSelected(true);
                    payMethod = PAYTYPE_UPPAY;
                }
                break;
                case R.id.btn_zhi_fu: {//确认支付
                    // Balance payment splits on whether the balance covers the whole order.
                    if (payMethod == PAYTYPE_KAI_ZHUOAMT) {
                        // Full coverage: with a consume password the password is collected in
                        // KPayActivity first, otherwise the order is submitted directly.
                        if (mStillPayAmt <= 0) {
                            if (AppPrefs.hasConsumePwd(this)) {
                                int totalPayAmt = bonusInfo.getRetailAmount();
                                int stillPay = totalPayAmt - bonusInfo.getBonusAmt() - bonusInfo.getPaperAmt();
                                // Request code 30 makes onActivityResult read the entered pwd
                                // extra and pass it to notifyPaymethod(int, String).
                                Intent launchIntent = KPayActivity.getLaunchIntent(this, "X" + manalDataSelected.power
                                        , totalPayAmt
                                        , bonusInfo.getOrderId()
                                        , bonusInfo.getRetailAmount()
                                        , bonusInfo.getBalance()
                                        , mBuyManalPackageBean.providerId
                                        , bonusInfo.getTableId()
                                        , PayMode.BALANCEPAYWITHOUTAMT);
                                startActivityForResult(launchIntent, 30);
                            } else {
                                int payfen = bonusInfo.getRetailAmount();//支付金额
                                String providerId = mBuyManalPackageBean.providerId;
                                String tableId = bonusInfo.getTableId();
                                String orderId = bonusInfo.getOrderId();

                                // Channel 0 with the full amount and an empty password; for payfen
                                // 600 this gives "0|600||".
                                String payDetail = "0|" + payfen + "||";
                                String payfenstr = payfen + "";
                                executePaymentTast(payfenstr, payDetail, providerId, tableId, orderId, "0", manalDataSelected.id);
                            }
                        } else {
                            // Partial coverage: the remainder goes to the channel checked in
                            // payMethodsContainer, either through the KPay environment check for
                            // PAYTYPE_KAI_ZHUO or as a combined balance-plus-channel submission.
                            PayItemRowLayout checkedItem = (PayItemRowLayout) payMethodsContainer.getCheckedItem();
                            int payId = checkedItem.getInt("payId", 0);

                            if (payId == PAYTYPE_KAI_ZHUO) {
                                startInitKpay();

                            } else {
                                notifyCombineWithoutPwd(payId);
                            }
                        }
                        // The channel is saved on every confirm so initPayMethodLayout preselects
                        // it next time.
                        savepaymethod(payMethod);
                    } else {
                        // Any other channel submits the order with consume type 1 and continues in
                        // handleOtherpay once the server answers.
                        notifyPaymethod(payMethod);
                        savepaymethod(payMethod);
                    }
                }
                break;
                case R.id.moreylayout: {
                    moreylayout.setVisibility(View.GONE);
                    moreypaylayout.setVisibility(View.VISIBLE);
                }
                break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savepaymethod(int payMethod) {
        AppPrefs.putInt(this, "default_paypowermethod_id", payMethod);
    }

    /**
     * 凯卓通知支付
     *
     * @param payid
     * @param pwd
     */
    private void notifyPaymethod(int payid, String pwd) {
        int payfen = bonusInfo.getRetailAmount();//支付金额
        String providerId = mBuyManalPackageBean.providerId;
        String tableId = bonusInfo.getTableId();
        String orderId = bonusInfo.getOrderId();

        String payDetail = 0 + "|" + payfen + "||" + pwd;
        String payfenstr = payfen + "";
        executePaymentTast(payfenstr, payDetail, providerId, tableId, orderId, "0", manalDataSelected.id);
    }

    /**
     * Submits a combined payment: the balance part and the remainder on channel payid are joined
     * by a semicolon. With balance 400, remainder 200 and payid 5 the detail is "0|400||;5|200",
     * while the amount field stays the full retail amount.
     */
    private void notifyCombineWithoutPwd(int payid) {
        int payfen = bonusInfo.getRetailAmount();//支付金额
        String providerId = mBuyManalPackageBean.providerId;
        String tableId = bonusInfo.getTableId();
        String orderId = bonusInfo.getOrderId();
        String payfenstr = payfen + "";

        int puredeductfen = bonusInfo.getBalance();
        int restfen = mStillPayAmt;

        String payDetail = 0 + "|" + puredeductfen + "||;" + payid + "|" + restfen;
        executePaymentTast(payfenstr, payDetail, providerId, tableId, orderId, "0", manalDataSelected.id);

    }

    /**
     * Shows the package price with a yuan sign, and the power as "X" plus its value, or an
     * infinity sign for task packages.
     */
    private void initPayParams(ManalData manalData) {
        if (!TextUtils.isEmpty(manalData.price)) {
            paynum.setText("￥" + AmountFormatter.format(manalData.price));
        }
        if (!TextUtils.isEmpty(String.valueOf(manalData.power))) {
            if ("task".equals(manalData.type)) {
                title_pay.setText("∞");
            } else {
                title_pay.setText("X" + manalData.power);
            }
        }
    }


    /**
     * The dialog is created once and reused; each call points it at the scene of the current
     * selection and attaches a fresh callback.
     */
    private void showShareDialog() {
        try {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(this, 2);
            }
            ActionTag tag = ActionTag.of(manalDataSelected.scene);
            shareDialog.setShareData(tag, true);
            PayResultCallback callback = new PayResultCallback(this);
            shareDialog.setShareListener(callback);
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share helper, its tag and its callback are set only on first creation, so later calls
     * keep the scene of the package selected at that time.
     */
    private void startShare() {
        if (mShareUtils == null) {
            mShareUtils = ShareGridView.createInstance(BuyManalActivity.this);
            ActionTag tag = ActionTag.of(manalDataSelected.scene);
            mShareUtils.setShareCallback(tag, true);
            ShareResultCallback callback = new ShareResultCallback(this);
            mShareUtils.setShareHandListener(callback);
        }
        mShareUtils.shareToWechatMoments();
    }

    /**
     * A still-running order fetch is cancelled first, so an answer for an earlier package cannot
     * overwrite bonusInfo for the current one.
     */
    private void getPayParams() {
        if (null != getBonusTask && getBonusTask.getStatus() == AsyncTask.Status.RUNNING) {
            getBonusTask.cancel(true);
        }
        getBonusTask = new BonusInfoTask(this);
        getBonusTask.execute("");
    }

    private void startInitKpay() {
        // Any earlier KPay check is cancelled before a new one starts.
        AppUtils.cancelTasks(true, kPayTask);
        kPayTask = new PayEnvCheckTask(this);
        kPayTask.execute("");
    }

    /**
     * 计算尚需支付的额度
     */
    final void computeRealPayAmt() {
        try {
            int balManal = bonusInfo.getBalance();
            int totalPayAmt = bonusInfo.getRetailAmount();
            int stillPay = totalPayAmt - bonusInfo.getBonusAmt() - bonusInfo.getPaperAmt();
            mStillPayAmt = Math.max(0, stillPay) - balManal;

            // When the balance suffices, balance payment is forced as the selected channel, and
            // the row listener removed in the other branch is attached again.
            if (mStillPayAmt <= 0) {   //余额足够支付
                if (payMethod != PAYTYPE_KAI_ZHUOAMT) {
                    iv_0.setVisibility(View.VISIBLE);
                    iv_0.setSelected(true);
                    iv_1.setSelected(false);
                    iv_2.setSelected(false);
                    iv_3.setSelected(false);
                    iv_4.setSelected(false);
                    payMethod = PAYTYPE_KAI_ZHUOAMT;
                }
                iv_0.setEnabled(true);
                findViewById(R.id.line0).setOnClickListener(this);
                last_amt.setText("(剩余￥" + AmountFormatter.format(balManal) + ")");
            } else {
                last_amt.setText("(余额不足，剩余￥" + AmountFormatter.format(balManal) + ")");
                if (payMethod == PAYTYPE_KAI_ZHUOAMT) {
                    iv_3.setSelected(true);
                    payMethod = PAYTYPE_WXPAY;
                    iv_1.setSelected(false);
                    iv_2.setSelected(false);
                    iv_4.setSelected(false);
                }
                iv_0.setVisibility(View.GONE);
                iv_0.setEnabled(false);
                findViewById(R.id.line0).setOnClickListener(null);
            }
            // The button always shows the full retail amount, not the remainder.
            btn_zhi_fu.setText("支付￥" + AmountFormatter.format(totalPayAmt));
            btn_zhi_fu.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用选中的支付方式提交订单
     */
    private void notifyPaymethod(int paymentMethod) {
        int payfen = bonusInfo.getRetailAmount();//支付金额
        String providerId = mBuyManalPackageBean.providerId;
        String tableId = bonusInfo.getTableId();
        String orderId = bonusInfo.getOrderId();


        String payDetail = paymentMethod + "|" + bonusInfo.getConsumeAmt();
        String payfenstr = payfen + "";

        executePaymentTast(payfenstr, payDetail, providerId, tableId, orderId, "1", manalDataSelected.id);
    }


    /**
     * 向服务器提交支付
     *
     * @param amountfen
     * @param payDetail
     * @param providerId
     * @param tableId
     * @param orderId
     * @param consumeType
     * @param packageId
     */
    final void executePaymentTast(String amountfen, String payDetail, String providerId,
                                  String tableId, String orderId, String consumeType, String packageId) {

        if (null != mPaymentTask && mPaymentTask.getStatus() == AsyncTask.Status.RUNNING) {
            mPaymentTask.cancel(true);
        }
        mPaymentTask = new SubmitPaymentTask(this, amountfen, payDetail, providerId, tableId, orderId, consumeType, 1, packageId);
        mPaymentTask.execute("");
    }


    /**
     * Returns RESULT_OK to the caller with the bought power under "powerbought".
     */
    final void setPaySuccessResult() {
        Intent retintt = new Intent();
        retintt.putExtra("powerbought", manalDataSelected.power);
        this.setResult(Activity.RESULT_OK, retintt);
    }

    /**
     * msg.what holds a channel id and msg.obj holds the data that channel needs: the PaymentResult
     * for balance, Alipay and UnionPay, or a WeChatPayInfo for WeChat.
     */
    final void handleOtherpay(Message msg) {
        PaymentResult paymentResult;
        switch (msg.what) {
            case PAYTYPE_KAI_ZHUO: {
                startInitKpay();
                break;
            }
            case PAYTYPE_KAI_ZHUOAMT: {
                // For balance payment, a non-null result starts the payment status check; null
                // shows an order failure toast.
                paymentResult = (PaymentResult) msg.obj;
                if (null != paymentResult) {
                    AppUtils.cancelTasks(true, mCheckTask);
                    mCheckTask = new PaymentStatusTask(this);
                    mCheckTask.execute();
                } else {
                    ToastUtils.show("获取订单失败 ");
                }
                break;
            }
            case PAYTYPE_ALIPAY: {
                paymentResult = (PaymentResult) msg.obj;
                String alipayRequest = paymentResult.getAlipayClient();
                payByAlipay(alipayRequest);

                break;
            }
            case PAYTYPE_WXPAY: {
                WeChatPayInfo weChatPayInfo = (WeChatPayInfo) msg.obj;
                sendPayReq(weChatPayInfo);
                break;
            }
            case PAYTYPE_UPPAY: {
                paymentResult = (PaymentResult) msg.obj;
                if (null != paymentResult) {
                    payByUPPay(paymentResult.getUpmpOrderId());
                } else {
                    showSimpleDialog("", "获取订单失败 ");
                }
                break;
            }
            default:
                break;
        }
    }

    private void payByAlipay(String alipayRequest) {
        try {
            // The Alipay request runs on its own thread; a failure to start it shows the pay_fail
            // toast.
            AlipayThread alipayThread = new AlipayThread(this, alipayRequest);
            alipayThread.start();
        } catch (Exception e) {
            Toast.makeText(this, R.string.pay_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void payByUPPay(String upmpOrderId) {
        //调用UPPayAssistEx.startPay方法启动银联支付控件
        String mode = AppConfig.getServerEnvironment().upPayMode;
        int ret = UPPayAssistEx.startPay(this, null, null, upmpOrderId, mode);
        // If the plugin is missing or outdated, a dialog offers to install it; any other return
        // code shows nothing here.
        if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

            builder.setNegativeButton("确定", new InstallUnionPayListener(this));

            builder.setPositiveButton("取消", new DismissDialogListener(this));
            builder.create().show();
        }
    }

    private void sendPayReq(WeChatPayInfo weChatPayInfo) {
        //初始化调用微信的API
        api = WXAPIFactory.createWXAPI(this, weChatPayInfo.getAppid());
        //向微信注册app
        api.registerApp(weChatPayInfo.getAppid());
        //判断微信是否支持API调用
        boolean supported = api.getWXAppSupportAPI() >= 0x22000001;
        if (supported) {
            PayReq req = new PayReq();
            req.appId = weChatPayInfo.getAppid();
            req.partnerId = weChatPayInfo.getPartnerid();
            req.prepayId = weChatPayInfo.getPrepayid();
            req.nonceStr = weChatPayInfo.getNoncestr();
            req.timeStamp = String.valueOf(weChatPayInfo.getTimestamp());
            req.packageValue = weChatPayInfo.getPackageValue();
            req.sign = weChatPayInfo.getSign();
            api.sendReq(req);
        } else {
            Toast.makeText(BuyManalActivity.this, "您当前微信版本不支持微信支付",
                    Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onDestroy() {
        try {
            // Cancels the listed background tasks and unregisters the receiver registered in
            // initView; errors are only logged.
            AppUtils.cancelTasks(true, mBuyManalTasc, getBonusTask, mCheckTask, mPaymentTask);
            if (null != mWxPayReceiver) {
                unregisterReceiver(mWxPayReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // While the payment panel is open, Back returns to the package list instead of closing the
        // activity.
        if (canback) {
            setIsShowPayLayout(false);
        } else {
            super.onBackPressed();
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获得支付结果

        if (resultCode == Activity.RESULT_OK) {

            // Only RESULT_OK results are handled; 30 is the password step of balance payment
            // started from the confirm button.
            if (requestCode == 30) {// 使用余额支付
                String kpPwd = data.getStringExtra("pwd");
                notifyPaymethod(payMethod, kpPwd);
            } else {
                // Every other result is posted to mHandler with the request code as what and the
                // pay_result extra, or an empty string, as obj; WeChat results forwarded by
                // PayResultReceiver arrive here as code 12.
                Message msg = new Message();
                msg.what = requestCode;
                msg.arg1 = resultCode;
                if (null != data) {
                    msg.obj = data.getStringExtra("pay_result");
                } else {
                    msg.obj = "";
                }
                mHandler.sendMessage(msg);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

}
