/*
 * Screen that takes a spend amount for a table order, asks a background task for bonus and voucher
 * deductions, and pays through the wallet balance, another channel, or both together. Typed input
 * is cut to two decimals and debounced by posting a delayed message to mHandler. certainInput
 * checks an amount and starts BonusComputeTask, and computeRealPayAmt compares the amount left
 * after deductions in bonusInfo with the balance to pick a channel and enable the pay button. The
 * confirm tap builds a pipe-separated payDetail string for PayProcessTask or PaySubmitTask, or
 * opens KPayActivity. Channel results come back through onActivityResult, the registered receiver
 * and mHandler, and handleOtherpay starts the matching SDK.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.view.OnItemCheckListener;
import com.cs.view.SingleCheckGroup;
import com.remote.client.PayContext;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.api.BonusResponse;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.api.WeChatPayInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.utils.UnionPayPlugin;
import com.cyvirix.kubang.views.PayChannelsView;
import com.cyvirix.kubang.views.PayItemRowLayout;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuopay.KPayActivity;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.PayMode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own TextWatcher for the amount field and its own click listener for every
 * channel row and icon, the more-channels link and the confirm button, so taps change payMethod
 * inside onClick.
 */
public class ChoosePayActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
	/**
	 * Both codes are compared with the return value of UPPayAssistEx.startPay in payByUPPay;
	 * either one opens the install dialog.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1; // 银联支付插件没有安装
	private static final int PLUGIN_NEED_UPGRADE = 2;// 银联支付插件需要升级
	/**
	 * REQUESTCODE_GETPWD and CHOOSEVOLUM are handled directly in onActivityResult; any other code
	 * with RESULT_OK is forwarded to mHandler with the request code as msg.what.
	 */
	public final static int REQUESTCODE_UPPayAssist = 10;
	public final static int REQUESTCODE_AlipayWeb = 11;
	public final static int REQUESTCODE_KPAY = 20;
	public final static int REQUESTCODE_GETPWD = 30;// 获取密码的请求码
	private static final int REQUESTCODE_WXPAY = 12;
	/**
	 * payMethod takes these values: 0 is the balance path with its own combined-payment logic, 7
	 * the wallet, and 2, 4 and 5 go straight to notifyPaymethod; handleOtherpay switches on 2, 4
	 * and 5 too.
	 */
	public final static int PAYTYPE_KAI_ZHUOAMT = 0;// 使用开卓付款方式
	public final static int PAYTYPE_ALIPAY = 2;// 支付宝支付方式
	public static final int PAYTYPE_KAI_ZHUO = 7;// 开卓钱包支付方式
	public static final int PAYTYPE_UPPAY = 4;// 银联支付方式
	public static final int PAYTYPE_WXPAY = 5;// 微信支付方式
	/**
	 * Used together with an explicit target package in onCreate's bindService call, and the same
	 * connection is unbound in onDestroy.
	 */
	public static final String SERVICE_ACTION = "com.chinamworld.electronicpayment.IRemoteClientService";
	/**
	 * A RESULT_OK for this code carries the "availableVolumes" id, which becomes purchase_id and
	 * reruns the bonus lookup.
	 */
	static final int CHOOSEVOLUM = 200;
	/**
	 * what-code of the debounced input message that afterTextChanged posts and re-posts.
	 */
	private final int code_inputDone = 241;
	Handler mHandler;
	/**
	 * Read from the "payway" extra; certainInput requests bonus data only for USUALLY_PAY, and
	 * FAST_PAY stops there.
	 */
	private PayModeType callWay;// 支付方式
	/**
	 * Overwritten in initView from the "callFrom" extra; WEB locks the amount field.
	 */
	CallFromType callFrom = CallFromType.APP;// 默认是应用

	private BroadcastReceiver mWxPayReceiver;
	/**
	 * Holds the free-order submit; a running one is cancelled without interrupt before a new one
	 * starts.
	 */
	private PaySubmitTask miandanTask;

	private AsyncTask<String, Integer, BonusResponse> getBonusTask;

	private IWXAPI api;

	/**
	 * Preselected from the "default_paypowermethod_id" preference, changed by taps, and forced by
	 * computeRealPayAmt when the balance does or does not cover the amount.
	 */
	int payMethod;// 支付方式

	/**
	 * Set by computeRealPayAmt as the deducted amount minus the balance; zero or less means the
	 * balance covers everything, so no second channel is needed.
	 */
	int mStillPayAmt;// 用返点和优惠券抵扣过的金额

	private TextView payMethodTip;

	private SingleCheckGroup dikouGroup;

	TableInfo mTableInfo;
	PayContext mIRemoteClientService;
	OrderStatusPollTask mCheckTask;
	private AsyncTask<String, Integer, ResponseHolder<Object>> kPayTask;
	/**
	 * Created once with the activity so that the bindService and unbindService calls use the same
	 * instance.
	 */
	private ServiceConnection sConnection = new PayServiceConnection(this);

	/**
	 * App entry with no amount and no balance or voucher texts, so initView falls back to loading
	 * the discount tip with BalanceLoadTask.
	 */
	public static Intent getLaunchIntent(Context cxt, TableInfo tableInfo, PayModeType payWay) {
		Intent mIntent = new Intent(cxt, ChoosePayActivity.class);
		mIntent.putExtra("tableinfo", tableInfo);
		mIntent.putExtra("payway", payWay);
		mIntent.putExtra("callFrom", CallFromType.APP);
		return mIntent;
	}

	/**
	 * H5跳转入口
	 * 
	 * @param amt
	 *            输入消费金额
	 */

	public static Intent getLaunchIntent(Context cxt, TableInfo tableInfo, String amt, PayModeType payWay, CallFromType callFrom) {
		// Web entry: the "money" amount is written into the field, the field is disabled, and
		// certainInput runs at once on that value.
		Intent mIntent = new Intent(cxt, ChoosePayActivity.class);
		mIntent.putExtra("tableinfo", tableInfo);
		mIntent.putExtra("payway", payWay);
		mIntent.putExtra("callFrom", callFrom);
		mIntent.putExtra("money", amt);
		return mIntent;
	}

	/**
	 * Passing both texts non-empty skips BalanceLoadTask; a voucherTxt of "0" hides the coupon
	 * row.
	 */
	public static Intent getLaunchIntent(Context cxt, String balanceTxt, String voucherTxt, TableInfo tableInfo, PayModeType payWay) {
		Intent mIntent = new Intent(cxt, ChoosePayActivity.class);
		mIntent.putExtra("balanceTxt", balanceTxt);
		mIntent.putExtra("voucherTxt", voucherTxt);
		mIntent.putExtra("tableinfo", tableInfo);
		mIntent.putExtra("payway", payWay);
		mIntent.putExtra("callFrom", CallFromType.APP);
		return mIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before initView, which looks up every view by id.
		setContentView(R.layout.corpor_nodiscount_salary_pay);
		bindService(new Intent(SERVICE_ACTION).setPackage("com.chinamworld.electronicpayment"), sConnection, Context.BIND_AUTO_CREATE);
		initView();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Interrupts the discount and bonus lookups, then drops the receiver and the service
		// binding set up during creation.
		AppUtils.cancelTasks(true, refreshDiscountTask, getBonusTask);
		// The receiver is null if initView never reached initReceiver.
		if (mWxPayReceiver != null) {
			unregisterReceiver(mWxPayReceiver);
		}
		unbindService(sConnection);
		super.onDestroy();
	}

	private void initView() {
		// These extras are set by every getLaunchIntent overload; a launch without extras makes
		// getExtras() return null and these casts fail.
		mTableInfo = (TableInfo) getIntent().getSerializableExtra("tableinfo");
		callWay = (PayModeType) getIntent().getExtras().get("payway");
		callFrom = (CallFromType) getIntent().getExtras().get("callFrom");
		String payMoney = getIntent().getStringExtra("money");

		// Records one analytics event whose "payWay" is "fastWay" for FAST_PAY and "normal" for
		// everything else.
		Map<String, String> paramMap = new HashMap<String, String>();
		if (callWay == PayModeType.FAST_PAY) {
			paramMap.put("payWay", "fastWay");

			AnalyticsHelper.recordEventWithParams(this, "payWay", paramMap);
		} else {
			paramMap.put("payWay", "normal");

			AnalyticsHelper.recordEventWithParams(this, "payWay", paramMap);
		}

		TopbarView mTopbar = (TopbarView) findViewById(R.id.top_bar);
		mTopbar.setLeftVisibility(View.VISIBLE, this);
		mTopbar.setTitle("确认订单", null);

		payMethodTip = (TextView) findViewById(R.id.corpor_pay_takephoto_title);
		payMethodTip.setOnClickListener(this);

		findViewById(R.id.corpor_pay_takephoto_title).setOnClickListener(this);

		moreylayout = (RelativeLayout) findViewById(R.id.fast_pay_layout_more);
		moreylayout.setOnClickListener(this);
		moreypaylayout = (LinearLayout) findViewById(R.id.payWay_linear);

		mPayConfirmBtn = (Button) findViewById(R.id.corpor_pay_finish_bt);
		mPayConfirmBtn.setOnClickListener(this);
		mInputMoneyText = (EditText) findViewById(R.id.corpor_pay_amount_tv);
		mInputMoneyText.addTextChangedListener(this);

		mShopNameV = (TextView) findViewById(R.id.pay_shopname);
		mShopYouhuiTipV = (TextView) findViewById(R.id.pay_shop_discount);

		dikouGroup = (SingleCheckGroup) findViewById(R.id.group_drawCharge);
		

		balanceV = (TextView) findViewById(R.id.corpor_pay_result_scale);
		last_amt = (TextView) findViewById(R.id.corpor_pay_balance_tip);

		balanceTip = (TextView) findViewById(R.id.corpor_pay_title_offset_payway);

		payMethodsContainer = (PayChannelsView) findViewById(R.id.corpor_pay_the_lifethanks_layout);
		mFanbuController = (PayItemRowLayout) findViewById(R.id.corpor_pay_lifesalary_morenet);
		mFanbuController.setTitle("饭补");
		mFanbuController.setTitleDrawable(R.drawable.pay_fanbu);
		mYouhuiController = (PayItemRowLayout) findViewById(R.id.corpor_pay_salarypayway_fuliyuangong);
		mYouhuiController.setTitle("优惠券");
		mYouhuiController.setTitleDrawable(R.drawable.pay_youhui);
		balanceTxt = getIntent().getStringExtra("balanceTxt");
		voucherTxt = getIntent().getStringExtra("voucherTxt");

		// Both texts must be non-null and non-empty to use them; otherwise the tip is fetched in
		// the background.
		if (balanceTxt != null && voucherTxt != null && !TextUtils.isEmpty(balanceTxt) && !TextUtils.isEmpty(voucherTxt)) {
			if (voucherTxt.equals("0")) {
				mYouhuiController.setVisibility(View.GONE);
			} else {
				mYouhuiController.setVisibility(View.VISIBLE);
				mYouhuiController.setTip(voucherTxt);
			}
		} else {
			initDiscountTip();
		}
		if (mTableInfo != null) {
			mShopNameV.setText("消费商户：" + mTableInfo.getProviderName());
			if (!TextUtils.isEmpty(mTableInfo.mDiscountText)) {
				// The discount text must contain '<'; for example "A<b>B</b>" splits so that piece
				// 1 is "b>B", and the tip becomes the HTML "最高减 <b>B</b>".
				String[] discountTxt = mTableInfo.mDiscountText.split("<");
				mFanbuController.setTip(Html.fromHtml("最高减 <" + discountTxt[1]));
				mFanbuController.setVisibility(View.VISIBLE);
				// The fanbu row is shown first and then hidden again when the second piece holds
				// the no-discount marker.
				if (discountTxt[1].contains("本店无优惠")) {
					mFanbuController.setVisibility(View.GONE);
				}
			} else {
				mShopYouhuiTipV.setVisibility(View.GONE);
				mFanbuController.setVisibility(View.GONE);
			}

			if (mTableInfo != null) {
				if (TextUtils.isEmpty(mTableInfo.getBonusText())) {
					mFanbuController.setVisibility(View.GONE);
				}
			} else {
				mFanbuController.setVisibility(View.VISIBLE);
			}
		}
		initHandler();
		initReceiver(); // 用于接收其他支付方式的返回值
		// A web-started payment fixes the amount, so it is validated right here rather than
		// through the text watcher's delay.
		if (callFrom == CallFromType.WEB) {
			// 如果是从H5过来的支付,那么不能编辑输入框
			mInputMoneyText.setEnabled(false);
			if (!TextUtils.isEmpty(payMoney)) {
				mInputMoneyText.setText(payMoney);
				certainInput(payMoney);
			}
		}
		// Runs last so that the saved channel is shown once all views and listeners exist.
		initPayMethodLayout();
	}

	/**
	 * mHandler must exist before any typing, because afterTextChanged posts to it.
	 */
	private void initHandler() {
		mHandler = new PayResultHandler(this);
	}

	/**
	 * Restores the last channel chosen on this screen; an unknown or missing stored value falls
	 * back to 0.
	 */
	private void initPayMethodLayout() {
		int latestPayMethod = AppPrefs.getInt(this, "default_paypowermethod_id", 0);
		// iv_1 being null means the icons are not bound yet, so the listeners are attached only on
		// the first call.
		if (iv_1 == null) {
			// 注册监听
			iv_1 = (ImageView) findViewById(R.id.iv_1);
			iv_2 = (ImageView) findViewById(R.id.iv_2);
			iv_3 = (ImageView) findViewById(R.id.iv_3);
			iv_4 = (ImageView) findViewById(R.id.iv_4);
			iv_0 = (ImageView) findViewById(R.id.iv_0);
			iv_1.setOnClickListener(this);
			iv_2.setOnClickListener(this);
			iv_3.setOnClickListener(this);
			iv_4.setOnClickListener(this);
			iv_0.setOnClickListener(this);

			findViewById(R.id.ll_1).setOnClickListener(this);
			findViewById(R.id.ll_2).setOnClickListener(this);
			findViewById(R.id.ll_3).setOnClickListener(this);
			findViewById(R.id.ll_4).setOnClickListener(this);
			findViewById(R.id.layout_0).setOnClickListener(this);
		}
		// The stored id is mapped to an icon: 0 to iv_0, 2 to iv_2, 4 to iv_4, 5 to iv_3 and 7 to
		// iv_1, matching the ids onClick assigns.
		switch (latestPayMethod) {
		case 0:
			iv_0.setSelected(true);
			payMethod = 0;
			break;
		case 2:
			iv_2.setSelected(true);
			payMethod = 2;
			break;
		case 4:
			iv_4.setSelected(true);
			payMethod = 4;
			break;
		case 5:
			iv_3.setSelected(true);
			payMethod = 5;
			break;
		case 7:
			iv_1.setSelected(true);
			payMethod = 7;
			break;
		default:
			iv_0.setSelected(true);
			payMethod = 0;
			break;
		}
	}

	private AsyncTask<String, Integer, JSONObject> refreshDiscountTask;

	private LinearLayout moreypaylayout;

	private RelativeLayout moreylayout;
	private TextView mShopNameV;
	private TextView mShopYouhuiTipV;
	private TextView balanceV;
	private TextView balanceTip;
	private TextView last_amt;
	private PayChannelsView payMethodsContainer;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_4;
	private ImageView iv_0;

	/**
	 * Cancels any earlier lookup with interrupt so that only one BalanceLoadTask updates the tip.
	 */
	private void initDiscountTip() {
		AppUtils.cancelTasks(true, refreshDiscountTask);
		refreshDiscountTask = new BalanceLoadTask(this);
		refreshDiscountTask.execute("");
	}

	/**
	 * One receiver listens for both the wxpay result action and KPayManager's result action and is
	 * unregistered in onDestroy.
	 */
	private void initReceiver() {
		mWxPayReceiver = new PayResultReceiver(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.cyvirix.kubang.result.wxpay");
		mFilter.addAction(KPayManager.resultAction);
		registerReceiver(mWxPayReceiver, mFilter);
	}

	@Override
	public void onClick(View v) {
		// Each icon and its row share a case, so tapping either one selects the same channel and
		// clears the other four.
		switch (v.getId()) {
		case R.id.fast_pay_layout_more:// 更多支付方式
		case R.id.corpor_pay_takephoto_title:
			// The collapsed link and the tip text both expand the channel list the same way.
			findViewById(R.id.fast_pay_layout_more).setVisibility(View.GONE);
			findViewById(R.id.payWay_linear).setVisibility(View.VISIBLE);
			break;
		case R.id.layout_0:
		case R.id.iv_0:
			// 开卓
			iv_1.setSelected(false);
			payMethod = 0;
			iv_2.setSelected(false);
			iv_3.setSelected(false);
			iv_4.setSelected(false);
			iv_0.setSelected(true);
			break;
		case R.id.ll_1:
		case R.id.iv_1:
			// 开卓钱包
			iv_1.setSelected(true);
			payMethod = 7;
			iv_2.setSelected(false);
			iv_3.setSelected(false);
			iv_4.setSelected(false);
			iv_0.setSelected(false);
			break;
		case R.id.ll_3:
		case R.id.iv_3:
			// 微信

			iv_0.setSelected(false);
			iv_3.setSelected(true);
			payMethod = 5;
			iv_2.setSelected(false);
			iv_1.setSelected(false);
			iv_4.setSelected(false);

			break;

		case R.id.ll_2:
		case R.id.iv_2:
			// 支付宝
			iv_0.setSelected(false);
			iv_2.setSelected(true);
			payMethod = 2;
			iv_1.setSelected(false);
			iv_3.setSelected(false);
			iv_4.setSelected(false);

			break;
		case R.id.ll_4:
		case R.id.iv_4:
			// 银联
			iv_0.setSelected(false);
			iv_4.setSelected(true);
			payMethod = 4;
			iv_3.setSelected(false);
			iv_2.setSelected(false);
			iv_1.setSelected(false);

			break;
		case R.id.corpor_pay_finish_bt:
			// 确认付款
			boolean isFree = checkIsFree(bonusInfo, mTableInfo);
			if (isFree)
				return;
			if (payMethod == 0) {
				// A zero or negative mStillPayAmt means the balance covers the amount, so only the
				// balance is used.
				if (mStillPayAmt <= 0) {
					// 如果剩余支付金额是0,代表不用其他渠道付款,直接用开卓钱包，不需要设置密码才能支付
					if (AppPrefs.hasConsumePwd(this)) {
						// 已经设置过密码
						int orginAmt = bonusInfo.getRetailAmount();
						// With retail 5000, bonus 300 and paper 200 the balance pays 4500, which
						// KPayActivity receives in BALANCEPAY mode with the order and table ids.
						int payAmt = orginAmt - bonusInfo.getBonusAmt() - bonusInfo.getPaperAmt();
						Intent launchIntent = KPayActivity.getLaunchIntent(this, mTableInfo.providerName, payAmt, bonusInfo.getOrderId(), bonusInfo.getRetailAmount(),
								bonusInfo.getBalance(), mTableInfo.providerId, mTableInfo.tableId, PayMode.BALANCEPAY);
						startActivity(launchIntent);
					} else {
						// 未设置过密码
						int orginAmt = bonusInfo.getRetailAmount();
						// Without a consume password the balance payment is sent directly; the
						// retail amount goes in as payAmt.
						String providerid = mTableInfo.getProviderId();
						String tableid = bonusInfo.getTableId();
						String orderid = bonusInfo.getOrderId();
						// The same numbers give the payDetail "0|4500||": channel 0, the amount,
						// then empty trailing fields.
						String payDetail = "0|" + (orginAmt - bonusInfo.getBonusAmt() - bonusInfo.getPaperAmt()) + "||";
						executePaymentTast("" + orginAmt, payDetail, providerid, tableid, orderid, "0", null);
					}
				} else {
					// 此时如果剩余支付金额大于0, 代表付款方式不再只是开卓钱包一种
					PayItemRowLayout chooseOptItem = (PayItemRowLayout) payMethodsContainer.getCheckedItem();
					int payid = chooseOptItem.getInt("payId", 0);
					if (payid == PAYTYPE_KAI_ZHUO) {
						startInitKpay();
					} else {
						notifyCombineWithoutPwd(payid);
					}
					// The combined channel is saved under a different key from the top-level
					// choice saved on the next line.
					AppPrefs.putInt(this, "default_paymethod_id", payid);
				}
				AppPrefs.putInt(this, "default_paypowermethod_id", payMethod);
			} else {
				// 不使用开卓钱包,使用其他渠道,跳转到支付插件中
				notifyPaymethod(payMethod);
				AppPrefs.putInt(this, "default_paypowermethod_id", payMethod);
			}
			break;
		// Both back-button ids close the screen.
		case R.id.common_title_bar_left:
		case R.id.topbar_left_view: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * payDetail is "type|amount" built from the consume amount; type 5 with consume 5000, bonus
	 * 500 and paper 0 gives "5|4500", and purchase_id goes along as the voucher id.
	 */
	private void notifyPaymethod(int payType) {
		int orginAmt = bonusInfo.getRetailAmount();
		String providerid = mTableInfo.providerId;
		String tableid = bonusInfo.getTableId();
		String orderid = bonusInfo.getOrderId();
		String payDetail = payType + "|" + (bonusInfo.getConsumeAmt() - bonusInfo.getBonusAmt() - bonusInfo.getPaperAmt());
		executePaymentTast(orginAmt + "", payDetail, providerid, tableid, orderid, "0", purchase_id);
	}

	/**
	 * Combined payment with a password: balance 3000, password p, type 2 and mStillPayAmt 1500
	 * give "0|3000||p;2|1500", with the balance part first and then the remaining channel.
	 */
	private void notifyPaymethod(int payType, String pwd) {
		int orginAmt = bonusInfo.getRetailAmount();
		String providerid = mTableInfo.getProviderId();
		String tableid = bonusInfo.getTableId();
		String orderid = bonusInfo.getOrderId();
		String payDetail = "0" + "|" + bonusInfo.getBalance() + "||" + pwd + ";" + payType + "|" + mStillPayAmt;
		executePaymentTast(orginAmt + "", payDetail, providerid, tableid, orderid, "0", purchase_id);
	}

	/**
	 * Same layout as the password variant with the password slot left empty, for example
	 * "0|3000||;2|1500", and no voucher id.
	 */
	private void notifyCombineWithoutPwd(int payid) {
		int orginAmt = bonusInfo.getRetailAmount();
		String providerid = mTableInfo.getProviderId();
		String tableid = bonusInfo.getTableId();
		String orderid = bonusInfo.getOrderId();
		String payDetail = "0|" + bonusInfo.getBalance() + "||;" + payid + "|" + mStillPayAmt;
		executePaymentTast(orginAmt + "", payDetail, providerid, tableid, orderid, "0", null);
	}

	private PayProcessTask mPaymentTask;

	/**
	 * A still-running payment task is interrupted first so that only the newest request completes.
	 */
	private void executePaymentTast(String payAmt, String payDetail, String providerid, String tableid, String orderid, String isbonuspay, String pay_voucherid) {
		if (null != mPaymentTask && mPaymentTask.getStatus() == AsyncTask.Status.RUNNING) {
			mPaymentTask.cancel(true);
		}
		mPaymentTask = new PayProcessTask(this, payAmt, payDetail, providerid, tableid, orderid, isbonuspay, pay_voucherid);
		mPaymentTask.execute("");
	}

	/**
	 * An empty amount resets the button and hides the channel list; a leading dot, zero, or more
	 * than the limit stops before any bonus lookup.
	 */
	final void certainInput(String moneyStr) {
		if (TextUtils.isEmpty(moneyStr)) {
			mPayConfirmBtn.setText("支付");
			mPayConfirmBtn.setEnabled(false);
			balanceV.setText(null);
			payMethodsContainer.setVisibility(View.GONE);
			return;
		}
		// Input like ".5" is rejected with a dialog; the button is left as it was.
		if (moneyStr.startsWith(".")) {
			showSimpleDialog("提示", "请输入正确消费金额");
			return;
		}
		// money_fen keeps the converted string for later bonus reruns from CHOOSEVOLUM; parsing it
		// only drives the zero and limit checks.
		money_fen = AmountFormatter.yuanToFen(moneyStr);
		double amt = Double.parseDouble(money_fen);
		if (amt == 0) {
			mPayConfirmBtn.setText("支付");
			mPayConfirmBtn.setEnabled(false);
			return;
		}
		// The limit is compared in the same units as the converted string, matching the 5000 cap
		// named in the dialog text.
		if (amt > 500000) {
			showSimpleDialog("", "消费金额不得大于5000元");
			mPayConfirmBtn.setText("支付");
			mPayConfirmBtn.setEnabled(false);
			return;
		}

		// Only USUALLY_PAY fetches bonus data here; FAST_PAY and other modes stop without a
		// request.
		switch (callWay) {
		case USUALLY_PAY:
			startGetBouns(money_fen, "");
			break;
		case FAST_PAY:
			break;
		default:
			break;
		}
	}

	private String money_fen;
	String purchase_id;

	String balanceTxt;
	String voucherTxt;
	PayItemRowLayout mYouhuiController;
	PayItemRowLayout mFanbuController;
	private OnItemCheckListener youhuiCheckChangeListener = new ComputeOnChangeListener(this);
	BonusInfo bonusInfo;
	Button mPayConfirmBtn;
	EditText mInputMoneyText;

	/**
	 * An empty purchaseId asks without a voucher; after CHOOSEVOLUM the chosen id is passed. A
	 * running lookup is interrupted so that the newest amount wins.
	 */
	private void startGetBouns(String money, String purchaseId) {
		if (null != getBonusTask && getBonusTask.getStatus() == AsyncTask.Status.RUNNING) {
			getBonusTask.cancel(true);
		}
		getBonusTask = new BonusComputeTask(this);
		getBonusTask.execute(money, purchaseId);
	}

	/**
	 * Returns true and submits the order when the consume amount minus the paper amount is zero or
	 * less, for example consume 2000 and paper 2000 give 0.
	 */
	private boolean checkIsFree(BonusInfo info, TableInfo tableInfo) {
		boolean isFree = false;
		int payAmout = info.getConsumeAmt() - info.getPaperAmt();
		if (payAmout <= 0) {
			isFree = true;
			int orginAmt = info.getRetailAmount();
			String tableid = info.getTableId();
			String providerid = mTableInfo.getProviderId();
			String orderid = info.getOrderId();
			// The free order sends payDetail "0|0||" and passes "1" in the slot where the normal
			// payment calls pass "0".
			String payDetail = "0|0|" + "|";
			if (null != miandanTask && miandanTask.getStatus() == AsyncTask.Status.RUNNING) {
				miandanTask.cancel(false);
			}
			miandanTask = new PaySubmitTask(this, tableInfo, info);
			miandanTask.execute(String.valueOf(orginAmt), payDetail, providerid, tableid, orderid, "1");
		}
		return isFree;
	}

	/**
	 * Replaces any running wallet check with a fresh PayEnvCheckTask.
	 */
	private void startInitKpay() {
		AppUtils.cancelTasks(true, kPayTask);
		kPayTask = new PayEnvCheckTask(this);
		kPayTask.execute("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is acted on; any exception in handling is printed, not rethrown.
		try {
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == REQUESTCODE_GETPWD) {
					// The returned password completes a balance-plus-channel payment, using the
					// channel row still checked in payMethodsContainer.
					String pwd = data.getStringExtra("pwd");
					PayItemRowLayout chooseOptItem = (PayItemRowLayout) payMethodsContainer.getCheckedItem();
					int payid = chooseOptItem.getInt("payId", 0);
					notifyPaymethod(payid, pwd);
				} else if (requestCode == CHOOSEVOLUM) {
					purchase_id = data.getStringExtra("availableVolumes");
					startGetBouns(money_fen, purchase_id);
				} else {
					// Other channels are forwarded to mHandler as what = request code, arg1 =
					// result code and obj = the "pay_result" string, or "" when there is no data.
					Message msg = new Message();
					msg.what = requestCode;
					msg.arg1 = resultCode;
					if (data != null) {
						msg.obj = data.getStringExtra("pay_result");
					} else {
						msg.obj = "";
					}
					mHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 when the text is not a valid int, null included, since Integer.valueOf then throws
	 * NumberFormatException.
	 */
	final int getIngegerValue(String strValue) {
		int intValue = 0;
		try {
			intValue = Integer.valueOf(strValue);
		} catch (NumberFormatException e) {
			// 格式转换失败
			e.printStackTrace();
		}
		return intValue;
	}

	/**
	 * Not used; only the changed text and the text after editing matter.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps at most two digits after the first dot: "12.345" has its dot at 2, and 5 < 6, so
		// the text becomes "12.34" with the cursor at the end.
		String str = s.toString();
		if (str.contains(".")) {
			int index = str.indexOf(".");
			if (index + 3 < str.length()) {
				String destStr = str.substring(0, index + 3);
				// setText fires this watcher again, but the shortened text no longer passes the
				// length check, so it does not repeat.
				mInputMoneyText.setText(destStr);
				mInputMoneyText.setSelection(destStr.length());
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Removing the pending message and re-posting it means only an edit followed by 800 ms
		// without typing delivers code_inputDone.
		mHandler.removeMessages(code_inputDone);
		mHandler.sendEmptyMessageDelayed(code_inputDone, 800);
	}

	/**
	 * With retail 5000, bonus 500, paper 0 and balance 3000, kpay_amt is 4500 and still_amt is
	 * 1500, so the balance is short and channel 5 replaces 0. A missing bonusInfo throws inside
	 * the try and is only printed.
	 */
	final void computeRealPayAmt() {
		try {
			int account = bonusInfo.getBalance();
			// Clamped at 0 so that deductions larger than the retail amount never produce a
			// negative amount.
			int kpay_amt = Math.max(0, bonusInfo.getRetailAmount() - bonusInfo.getBonusAmt() - bonusInfo.getPaperAmt());
			int still_amt = kpay_amt - account;
			mStillPayAmt = still_amt;
			if (still_amt <= 0) {
				// 余额足够支付
				last_amt.setText("(剩余￥" + AmountFormatter.formatFen(account) + ")");
				// Balance covers the amount: it is shown in the normal color, and a non-balance
				// choice is switched back to 0.
				last_amt.setTextColor(getResources().getColor(R.color.hongse_color));
				last_amt.setVisibility(View.VISIBLE);
				balanceTip.setVisibility(View.GONE);

				payMethodsContainer.setVisibility(View.GONE);
				if (payMethod != 0) {
					iv_0.setSelected(true);
					iv_1.setSelected(false);
					iv_2.setSelected(false);
					iv_3.setSelected(false);
					iv_4.setSelected(false);
					payMethod = 0;
				}
				iv_0.setVisibility(View.VISIBLE);
				iv_0.setEnabled(false);
				findViewById(R.id.layout_0).setOnClickListener(this);
			} else {
				// 此时需要通过其他支付方式补齐才行
				last_amt.setText("(余额不足,剩余￥" + AmountFormatter.formatFen(account) + ")");
				// Balance is short: it is shown in red and the balance option is hidden.
				last_amt.setTextColor(Color.RED);
				balanceTip.setVisibility(View.GONE);
				// 此时付款方式只能是其他方式
				payMethodsContainer.setVisibility(View.GONE);
				// The default channel when the balance is short is 5, which selects iv_3 in the
				// mapping used by initPayMethodLayout.
				if (payMethod == 0) {
					// 此时必须变为别的方式
					iv_0.setVisibility(View.GONE);
					iv_0.setEnabled(false);
					iv_3.setSelected(true);
					iv_1.setSelected(false);
					iv_2.setSelected(false);
					iv_4.setSelected(false);
					payMethod = 5;
				}
				iv_0.setVisibility(View.GONE);
				iv_0.setEnabled(false);

				// Removing the row's listener stops the hidden balance option from being picked
				// again until the balance covers the amount.
				findViewById(R.id.layout_0).setOnClickListener(null);
			}
			// The button shows the full deducted amount, not just the part left after the balance.
			mPayConfirmBtn.setText("支付￥" + AmountFormatter.formatFen(kpay_amt));
			mPayConfirmBtn.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * msg.obj must match the case: a PaymentResult for 2 and 4, a WeChatPayInfo for 5 and an order
	 * id string for 6.
	 */
	final void handleOtherpay(Message msg) {
		switch (msg.what) {
		case PAYTYPE_ALIPAY:
			PaymentResult alipayResult = (PaymentResult) msg.obj;
			payByAlipay(alipayResult.getAlipayClient());
			break;
		case PAYTYPE_UPPAY:
			PaymentResult result = (PaymentResult) msg.obj;
			if (null != result) {
				// A null result for 4 shows a failure toast instead of starting the plugin.
				payByUPPay(result.getUpmpOrderId());
			} else {

				ToastUtils.showToast("获取订单失败");
			}
			break;
		case PAYTYPE_WXPAY:
			sendPayReq((WeChatPayInfo) msg.obj);
			break;
		case 6:
			String orderid = (String) msg.obj;
			if (TextUtils.isEmpty(orderid)) {

				// An empty order id for case 6 ends with the same failure toast.
				ToastUtils.showToast("获取订单失败");
				break;
			}
			sendReqToBoc(orderid);
			break;

		default:
			break;
		}
	}

	// 将支付申请传给手机银行客户端
	private void sendReqToBoc(String orderid) {
		// Nothing is sent unless ensurePluginInstalled returns true; the request then goes through
		// the bound service, with mHandler passed along.
		if (UnionPayPlugin.getInstance().ensurePluginInstalled(this)) {
			try {
				// The order id goes in unchanged as the value of "result", and payType is fixed to
				// "1".
				String reqMsg = "{\"result\":" + orderid + ",\"payType\":\"1\"}";
				// 发送数据，调用手机银行客户端
				UnionPayPlugin.getInstance().queryPluginAsync(mIRemoteClientService, mHandler, reqMsg);

			} catch (Exception e) {

				Toast.makeText(this, "未安装应用程序", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The app is registered with the appid from the server reply, then a PayReq is filled field by
	 * field from the same reply.
	 */
	private void sendPayReq(WeChatPayInfo weChatPayInfo) {
		api = WXAPIFactory.createWXAPI(this, weChatPayInfo.getAppid());
		api.registerApp(weChatPayInfo.getAppid());
		// The request is sent only when the installed client reports a supported API level at or
		// above this threshold; otherwise a toast is shown.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
		if (isPaySupported) {
			PayReq req = new PayReq();
			req.appId = weChatPayInfo.getAppid();
			req.partnerId = weChatPayInfo.getPartnerid();
			req.prepayId = weChatPayInfo.getPrepayid();
			req.nonceStr = weChatPayInfo.getNoncestr();
			req.timeStamp = String.valueOf(weChatPayInfo.getTimestamp());
			req.packageValue = weChatPayInfo.getPackageValue();
			req.sign = weChatPayInfo.getSign();
			// 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
			api.sendReq(req);
		} else {
			Toast.makeText(this, "您当前微信版本不支持微信支付", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Starts the plugin with the server's order id and the mode from the current server
	 * environment; the result comes back through onActivityResult under REQUESTCODE_UPPayAssist.
	 */
	private void payByUPPay(String result) {
		// 根据服务器返回的订单号调起银联支付控件
		int ret = UPPayAssistEx.startPay(this, null, null, result, AppConfig.getServerEnvironment().upPayMode);
		// Either return code opens a dialog whose 确定 button gets InstallUnionPayListener and whose
		// 取消 button gets DismissListener.
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			// 需要重新安装控件
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			// 确定按钮
			builder.setNegativeButton("确定", new InstallUnionPayListener(this));
			// 取消按钮
			builder.setPositiveButton("取消", new DismissListener(this));
			builder.create().show();
		}
	}

	/**
	 * Payment runs on AlipayThread; the catch covers only exceptions thrown while creating or
	 * starting that thread.
	 */
	private void payByAlipay(String result) {
		try {
			new AlipayThread(this, result).start();
		} catch (Exception e) {
			Toast.makeText(this, R.string.payment_fail, Toast.LENGTH_SHORT).show();
		}
	}

}
