/*
 * Runs an account top-up screen. onCreate builds the amount field and the channel list, registers
 * the WeChat result receiver and starts a PayModesTask to query the payment channels. Tapping
 * confirm checks the network and the amount, then starts a ChargeTask whose channel code and type
 * are chosen by the string held in payMethod. payByUPPay, payByAlipay and payByWeixinClient each
 * hand a prepared order to one payment client. The progress dialog is a single shared instance,
 * and chargeSuccessDialog opens the success screen and closes this one.
 */
package com.cyvirix.kubang.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.ActionType;
import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.adapter.ChoiceListAdapter;
import com.cyvirix.kubang.api.ChargeAliClientReturn;
import com.cyvirix.kubang.api.CodeMessage;
import com.cyvirix.kubang.api.RecordEntry;
import com.cyvirix.kubang.api.WeChatPayInfo;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.HttpUtil;

import java.util.ArrayList;

/**
 * Top-up screen. The user enters an amount and picks a channel, and a ChargeTask starts the
 * payment. UnionPay results come back through onActivityResult; WeChat results come back through
 * the "com.cyvirix.kubang.result.wxpay" broadcast.
 */
public class ChargeDialog extends BaseFragmentActivity implements
		OnClickListener {
	
	public static final String FASTER_RECHARGE = "faster_recharge";
	private static final int MODE_CHARGE = 0;
	
	Button confirm;
	/**
	 * Only one charge request is kept: each confirm cancels this task if it is still running, then
	 * replaces it.
	 */
	ChargeTask mTask;// 开启充值异步线程
	public ArrayList<CodeMessage> chargeModes;

	ChoiceListAdapter mGridAdapter;
	/**
	 * Passed to the success screen by chargeSuccessDialog.
	 */
	String orderId;

	/**
	 * These are the startPay return codes that payByUPPay treats as a missing or outdated UnionPay
	 * plugin, and for them it offers an install.
	 */
	private final static int PLUGIN_NOT_INSTALLED = -1;
	private final static int PLUGIN_NEED_UPGRADE = 2;
	public final static int REQUESTCODE_UPPayAssist = 10;
    public final static int REQUESTCODE_AlipayWeb = 11;
    public final static int PAYTYPE_ALIPAY = 2;
    public final static int PAYTYPE_UPPAY = 4;
    private final static int REQUESTCODE_WXPAY = 12;
    public final static int PAYTYPE_WXPAY = 5;
    public static int REFRESH = 0;
	PayModesTask mGetChargeMethodTask;//开启充值支付方式查询异步线程
	EditText chargeAmt;
	private ListView mGridView;
	private RelativeLayout chargeByWeixin;
	private ImageView close;
	private ImageView weixinpayImg;
	private TextView weixinpayTv;

	/**
	 * These are channel codes passed to ChargeTask. onClick pairs ALIPAY with type_alipay, UPPAY
	 * with type_uppay and WEIXIN_PAY with type_weixinpay.
	 */
	private String ALIPAY = "19";
	private String UPPAY = "16";
	int type_alipay = 0;
	int type_uppay = 2;
	/**
	 * Holds the chosen channel key. onClick recognises "AliClent", "UniPay" and "Weixin", prompts
	 * for a choice when it is empty, and does nothing for any other value.
	 */
	String payMethod = "";

    private String subject = "开桌账户充值";
    private String body = "开桌账户充值";

	final Handler handler = new Handler();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.w_clazz_charge);
		ViewUtils.inject(this);
		
		// A failure while building views is reported instead of crashing, so the receiver and the
		// pay-mode query below still run.
		try {
			initView();
		} catch (Exception e) {
			AppUtils.reportError(this, e);
			e.printStackTrace();
		}
		initReceiver();
		if (mGetChargeMethodTask != null
				&& mGetChargeMethodTask.getStatus() == AsyncTask.Status.RUNNING) {
			mGetChargeMethodTask.cancel(true);
		}
		mGetChargeMethodTask = new PayModesTask(this);
		mGetChargeMethodTask.execute();

	}
	
	
	   @Override
	    protected void onResume() {
	        super.onResume();
	        // Start and end are paired in onResume and onPause, so the page is timed only while it
	        // is in the foreground.
	        AnalyticsHelper.pageStart("page_charge");
	    }
	    
	    @Override
	    protected void onPause() {
	        super.onPause();
	        AnalyticsHelper.pageEnd("page_charge");
	    }	
	
	public void initView() {
		TopbarView topbar = ((TopbarView) this.findViewById(R.id.topbar));
		topbar.setLeftVisibility(View.VISIBLE, this);
		topbar.setTitle("充值", null);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		// The button starts disabled, and nothing in initView enables it.
		confirm.setEnabled(false);
		mGridView = (ListView) findViewById(R.id.gridview);
		resultDataPayModes = new ArrayList<RecordEntry>();
		chargeModes = new ArrayList<CodeMessage>();
		// resultDataPayModes was just created empty, so chargeModes also starts empty. The filter
		// keeps only enabled, checked entries of record type 2, 4 or 5, the values of
		// PAYTYPE_ALIPAY, PAYTYPE_UPPAY and PAYTYPE_WXPAY.
		for (int i = 0; i < resultDataPayModes.size(); i++) {
			RecordEntry entry = resultDataPayModes.get(i);
			if(entry.isEnabled() && entry.isChecked() &&( entry.getRecordType() == 2 || entry.getRecordType() == 4 || entry.getRecordType() == 5)){
				chargeModes.add(new CodeMessage(entry.getRecordType(), entry.getTitle()));
			}
		}
		mGridAdapter = new ChoiceListAdapter(this, chargeModes);
		mGridView.setAdapter(mGridAdapter);
		if (mGridAdapter.getCount() > 0) {
		}
		mGridView.setSelector(R.drawable.listview_selector);
		mGridView.setOnItemClickListener(new ChargeItemClickListener(this));

		chargeAmt = (EditText) findViewById(R.id.charge_amt);
		AppUtils.attachKeyboardFocusListener(chargeAmt);
		// 注册编辑改变事件
		chargeAmt.addTextChangedListener(textWatcher);
		
		// 设置光标定位到金额输入框，弹出键盘
		chargeAmt.requestFocus();
		InputMethodManager imm = (InputMethodManager) chargeAmt.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// ADJUST_RESIZE lets the layout shrink above the soft keyboard, which is shown at once so
		// the amount can be typed.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		imm.showSoftInput(chargeAmt, 0);
	}

	private void initReceiver() {
		// 微信支付结果广播
		mWxPayReceiver = new WxPayResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyvirix.kubang.result.wxpay");
		// This registration is paired with unregisterReceiver in onDestroy; without that call the
		// registration would outlive the activity.
		registerReceiver(mWxPayReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		if (mWxPayReceiver != null)
			unregisterReceiver(mWxPayReceiver);
		super.onDestroy();
	}

	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// 使用前先对网络状况进行判断！！！
		final boolean bNetWorkOk = HttpUtil.isNetworkConnected(this);
		try {
			switch (v.getId()) {

			case R.id.topbar_left_view:
			case R.id.iv_back:
				finish();
				break;
			// 充值按钮点击事件
			case R.id.confirm:
				if (bNetWorkOk) {
					// Checks run in order and stop at the first failure: empty, not numeric, above
					// 1000, below 1. For example "0.5" fails only the last check, while "1" and
					// "1000" both pass because the limits are inclusive.
					if ("".equals(chargeAmt.getText().toString())) {
						chargeAmt.setError("请输入充值金额（大于1小于1000）");
					} else if (!AppUtils.isNumber(chargeAmt.getText()
							.toString())) {
						chargeAmt.setError("请输入正确的金额数");
					} else if (Double.parseDouble(chargeAmt.getText()
							.toString()) > 1000) {
						chargeAmt.setError("单笔充值金额不得大于1000元");
					} else if (Double.parseDouble(chargeAmt.getText()
							.toString()) < 1) {
						chargeAmt.setError("充值金额不得少于1元");
					} else if ("AliClent".equals(payMethod)) {

						// Each channel branch cancels a running ChargeTask before starting a new
						// one with that channel's code and type.
						if (mTask != null
								&& mTask.getStatus() == AsyncTask.Status.RUNNING) {
							mTask.cancel(true);
						}
						mTask = new ChargeTask(this, ALIPAY, type_alipay);
						mTask.execute();

					} else if ("UniPay".equals(payMethod)) {

						if (mTask != null
								&& mTask.getStatus() == AsyncTask.Status.RUNNING) {
							mTask.cancel(true);
						}
						mTask = new ChargeTask(this, UPPAY, type_uppay);
						mTask.execute();
					} else if ("Weixin".equals(payMethod)) {
						if (mTask != null
								&& mTask.getStatus() == AsyncTask.Status.RUNNING) {
							mTask.cancel(true);
						}
						mTask = new ChargeTask(this, WEIXIN_PAY, type_weixinpay);
						mTask.execute();
					} else if ("".equals(payMethod)) {
						showCommonDialog(null, "请选择支付方式");
					}
				} else {
					showCommonDialog(
							"",
							"网络连接失败，请检查网络是否可用");
				}
				break;
			// 关闭页面
			case R.id.backImg:
				finish();
				break;
			}
		} catch (Exception e) {
			AppUtils.reportError(this, e);
			e.printStackTrace();
		}

	}

	// 输入框监听事件
	@SuppressLint("NewApi")
	TextWatcher textWatcher = new ChargeAmountWatcher(this);


	/**
	 * 开启银联支付
	 * 
	 * @param data
	 */
	final void payByUPPay(String data) {
		// 向银联支付控件传入参数
		int ret = UPPayAssistEx.startPay(this, null, null, data, AppConfig.getInstance().unionPayMode);
		// startPay receives the order data and the mode from AppConfig. Only PLUGIN_NOT_INSTALLED
		// or PLUGIN_NEED_UPGRADE leads to an install prompt; any other return is left to the
		// result that arrives in onActivityResult.
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			// 需要重新安装控件
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			// The "确定" label sits on the negative button, which carries the install action, while
			// "取消" on the positive button only dismisses.
			builder.setNegativeButton("确定", new UnionPayInstallListener(this));

			builder.setPositiveButton("取消", new DismissClickListener(this));
			builder.create().show();
		}

	}

	/**
	 * 开启支付宝客户端支付
	 * 
	 * @param entry
	 * @param orderInfo
	 * @param sign
	 */
	final void payByAlipay(ChargeAliClientReturn entry, String orderInfo,
			String sign) {
		// The AlipayThread is built from entry and started, and this method returns without
		// waiting for the payment.
		AlipayThread alipyaThread = new AlipayThread(this, entry);
		alipyaThread.start();
	}

	/**
	 * 充值成功，打开支付成功页面
	 */
	final void chargeSuccessDialog() {
		Intent launch = PaySuccessActivity.getLaunchIntent(this, "", orderId, ActionType.CHARGE);
		startActivity(launch);
		// Result code 7777 is handed back to the caller as this activity's result before it
		// finishes.
		setResult(7777);
		finish();
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理支付控件返回的支付结果
		if (resultCode == RESULT_OK) {
			Message sendMsg = new Message();
			sendMsg.what = requestCode;
			sendMsg.arg1 = resultCode;
			if (data != null) {
				sendMsg.obj = data.getStringExtra("pay_result");
			} else {
				sendMsg.obj = "";
			}
			mHandler.sendMessage(sendMsg);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	Handler mHandler = new PayResultHandler(this);

	private BroadcastReceiver mWxPayReceiver;

	
	
	
	private String WEIXIN_PAY = "30";

	public ArrayList<RecordEntry> resultDataPayModes;

	int type_weixinpay = 5;
	// 微信客户端支付
	private IWXAPI api;

	private void sendPayReq(WeChatPayInfo entry) {
		// The API object is created and registered with the app id carried by each payment info.
		api = WXAPIFactory.createWXAPI(this, entry.getAppid());
		api.registerApp(entry.getAppid());

		// The request is sent only if the installed client reports a support level at or above
		// this threshold; otherwise a toast is shown and nothing is sent.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345; // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
		if (isPaySupported) {
			PayReq req = new PayReq();
			req.appId = entry.getAppid();
			req.partnerId = entry.getPartnerid();
			req.prepayId = entry.getPrepayid();
			req.nonceStr = entry.getNoncestr();
			// PayReq takes the timestamp as text, so the numeric value is converted.
			req.timeStamp = String.valueOf(entry.getTimestamp());
			req.packageValue = entry.getPackageValue();
			req.sign = entry.getSign();
			api.sendReq(req);
		} else {
			Toast.makeText(this, "您当微信版本不支持微信支付", Toast.LENGTH_SHORT).show();
		}

	}


	private ProgressDialog mProgressDialogCharge;

	protected void showProgressDialog(String msg) {
		// The dialog is created once and reused: later calls only replace its message, and show is
		// skipped if it is already visible. Touching outside it does not close it.
		if (mProgressDialogCharge == null) {
			mProgressDialogCharge = DialogFactory.createProgressDialog(this,
					msg);
			mProgressDialogCharge.setCanceledOnTouchOutside(false);
			mProgressDialogCharge
					.setOnDismissListener(new ChargeDismissListener(this));
		} else {
			mProgressDialogCharge.setMessage(msg);
		}
		if (!mProgressDialogCharge.isShowing()) {
			mProgressDialogCharge.show();
		}
	}

    @Override
	public void dismissProgressDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (mProgressDialogCharge != null && mProgressDialogCharge.isShowing()) {
			mProgressDialogCharge.dismiss();
		}
	}

	/**
	 * wxpay
	 * 
	 * @param entry
	 */
	final void payByWeixinClient(WeChatPayInfo entry) {
		// 调起微信支付
		sendPayReq(entry);
	}

	

}
