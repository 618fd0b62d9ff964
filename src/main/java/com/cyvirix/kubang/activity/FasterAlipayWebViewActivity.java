/*
 * Runs a two-step Alipay WAP payment inside a WebView. onCreate reads orderId and payAmt from the
 * launching intent, presets a cancel result and starts a worker thread that calls alipayWeb.
 * alipayWeb gets a request id from the shop server, posts a signed trade-create request to the
 * Alipay gateway and pulls the request token from the reply. It then builds a signed
 * authAndExecute URL and passes it through the Handler to the main thread, where setWebView loads
 * it with a JavaScript bridge and a request-intercepting client attached. showSuccessDialog swaps
 * the preset result for success.
 */
package com.cyvirix.kubang.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.AlipayJsInterface;
import unnamed.AlipaySignUtils;
import unnamed.AlipayWebViewClient;
import unnamed.HttpRequestUtils;
import unnamed.LegacyAlipayJsInterface;

/**
 * 支付宝网页支付界面
 */
@SuppressLint("JavascriptInterface")
public class FasterAlipayWebViewActivity extends FasterBaseActivity {
	public static final int R_FLAG = 0;
	public static final int GET_CARD_FLAG = 1;
	public static final String FLAG = "flag";
	public static final String URL = "url";
	public static final String MODEL = "model";

	private ImageView back;
	private TextView title;
	private WebView mWebView;
	private int flag;
	private String orderId;
	private String payAmt;
	private String url;
	private String result;// 交易成功与否。
	private String orderState;
	private Handler handler;
	
	/**
	 * Message code that the handler from initHandler maps to setWebView; alipayWeb sends it with
	 * the payment URL as obj.
	 */
	private final int CODE_MSG_LOADWEB = 241;

	/**
	 * The no-argument Handler binds to the looper of the calling thread, here the main thread via
	 * onCreate, so setWebView touches the WebView there even though alipayWeb runs on a worker
	 * thread.
	 */
	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CODE_MSG_LOADWEB:
					setWebView(((String) msg.obj));
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * alipayWeb makes blocking network calls, so it runs on its own thread; any exception from it,
	 * including a failed gateway request, is only logged and reported with the payment-failure
	 * toast, and no page is loaded.
	 */
	private void loadAlipayWeb() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					alipayWeb();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(R.string.payment_fail);
				}
			}
		}).start();
	}

	private void setUpViews() {
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("支付宝");

		back = (ImageView) findViewById(R.id.iv_common_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.iv_common_wap);
	}

	/**
	 * @param url
	 *            载入网页
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public final void setWebView(String url) {
		mWebView.setLongClickable(true);
		mWebView.loadUrl(url);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
		mWebSettings.setJavaScriptEnabled(true);
		// The SDK level is parsed from its string form; if parsing fails, i stays 0 and the pre-17
		// bridge is chosen.
		int i=0;
		try{
			i=Integer.valueOf(Build.VERSION.SDK);	
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		// From API 17 the platform exposes only bridge methods annotated with
		// @JavascriptInterface, so the level picks between two bridge classes; both appear to the
		// page under the name local_obj.
		if (i >= 17) {
			mWebView.addJavascriptInterface(new AlipayJsInterface(this), "local_obj");//将自己写的js接口暴露给网页
		} else {
			mWebView.addJavascriptInterface(new LegacyAlipayJsInterface(this), "local_obj");
		}
		mWebView.setWebViewClient(new AlipayWebViewClient(this));//对网页请求拦截做处理

	}

	public final void alipayWeb() throws UnsupportedEncodingException {
		// req_no becomes req_id of the create request; if the server-time call throws, it stays
		// null and the request is still sent.
		String req_no = null;
		try {
			String access = HttpRequestUtils.request(1,
					"http://app.shop.example/shopApp/mobile/serverTime.do", null, false, "alipayWeb");
			req_no = access;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// orderId and payAmt are spliced in as they came from the intent, so a missing extra
		// appears as the text null.
		String req_data = "<direct_trade_create_req><notify_url>"
				+ "http://m.shop.example/purchase/alipay/notify_url.php"
				+ "</notify_url><call_back_url>"
				+ "http://m.shop.example/purchase/alipay/kzhuoApp_callback_url.php"
				+ "</call_back_url><seller_account_name>" + "finance@shop.example"
				+ "</seller_account_name><out_trade_no>"
				+ orderId
				+ "</out_trade_no><subject>" + "开桌"
				+ "</subject><total_fee>" + payAmt
				+ "</total_fee></direct_trade_create_req>";

		// Parameters of the first call, trade creation; all are put before sign, since sign
		// receives the whole map.
		Map<String, String> reqMap = new HashMap<String, String>();
		String partner = "YOUR_ALIPAY_PARTNER_ID";// 合作者身份ID
		reqMap.put("service", "alipay.wap.trade.create.direct");
		reqMap.put("partner", partner);
		reqMap.put("_input_charset", "utf-8");
		reqMap.put("sec_id", "MD5");
		reqMap.put("format", "xml");
		reqMap.put("v", "2.0");
		reqMap.put("req_id", req_no);
		reqMap.put("req_data", req_data);

		String sign = null;

		sign = AlipaySignUtils.sign(reqMap, "YOUR_ALIPAY_MD5_KEY");
		// charset is a static field of HttpRequestUtils, so this setting stays in force for every
		// later request made through that class.
		HttpRequestUtils.charset = "utf-8";  
		String getResult = HttpRequestUtils.request(0,
				"https://wappaygw.alipay.com/service/rest.htm?", AlipaySignUtils.buildParams(reqMap, sign), false,
				"alipayWeb");
		// The gateway answers with key=value pairs joined by &; the reply is URL-decoded so
		// getRequestToken can find the XML tags inside res_data.
		getResult = URLDecoder.decode(getResult, "UTF-8");//解码

		// If the reply has no res_data, the token is empty and the second request carries an empty
		// request_token.
		String reqToken = getRequestToken(getResult);
		String req_data1 = "<auth_and_execute_req><request_token>" + reqToken
				+ "</request_token></auth_and_execute_req>";

		// The second call, authAndExecute, is not sent from here: it is signed, then written as a
		// GET URL that the WebView opens so the user finishes paying in the page.
		Map<String, String> reqMap1 = new HashMap<String, String>();
		reqMap1.put("service", "alipay.wap.auth.authAndExecute");
		reqMap1.put("req_data", req_data1);
		reqMap1.put("partner", partner);
		reqMap1.put("sec_id", "MD5");
		reqMap1.put("format", "xml");
		reqMap1.put("v", "2.0");

		String md5 = AlipaySignUtils.sign(reqMap1, "YOUR_ALIPAY_MD5_KEY");

		this.url = "https://wappaygw.alipay.com/service/rest.htm?"
				+ "req_data=" + req_data1
				+ "&service=alipay.wap.auth.authAndExecute" + "&sec_id="
				+ "MD5" + "&partner=" + "YOUR_ALIPAY_PARTNER_ID_2" + "&sign="
				+ URLEncoder.encode(md5, "utf-8") + "&format=xml"
				+ "&v=2.0";

		// handler is created in onCreate before the thread starts; the message carries the URL to
		// setWebView on the main thread.
		if (handler != null) {
            Message message = new Message();
            message.what = CODE_MSG_LOADWEB;
            message.obj = this.url;
            handler.sendMessage(message);
		}
	}

	/*
	 * 获取token
	 */
	public static String getRequestToken(String result) {
		String[] results = result.split("&");
		Map<String, String> resultMap = new HashMap<String, String>();

		for (int i = 0; i < results.length; i++) {
			int pos = results[i].indexOf("=");
			int len = results[i].length();
			String key = results[i].substring(0, pos);
			String value = results[i].substring(pos + 1, len);
			resultMap.put(key, value);
		}

		String requestToken = "";
		if (resultMap.get("res_data") != null) {
			String res_data = resultMap.get("res_data");
			requestToken = res_data.substring(res_data
					.indexOf("<request_token>") + 15, res_data
					.indexOf("</request_token>"));
		}
		return requestToken;
	}

	/**
	 * Parses the same key=value form as getRequestToken and returns the value of result, or an
	 * empty string if it is absent; a=1&result=success yields success.
	 */
	public static String getResult(String result) {
		String[] results = result.split("&");
		Map<String, String> resultMap = new HashMap<String, String>();

		for (int i = 0; i < results.length; i++) {
			int pos = results[i].indexOf("=");
			int len = results[i].length();
			String key = results[i].substring(0, pos);
			String value = results[i].substring(pos + 1, len);
			resultMap.put(key, value);
		}
		String tradeFlag = "";
		if (resultMap.get("result") != null) {
			tradeFlag = resultMap.get("result");
		}
		return tradeFlag;
	}

	/**
	 * 设置支付成功的返回结果
	 */
	public final void showSuccessDialog() {
		Intent intent = new Intent();
		intent.putExtra("pay_result", "success");
		setResult(-1, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Read before the worker starts, because alipayWeb embeds both in the trade request.
		this.orderId = getIntent().getStringExtra("orderId");
		this.payAmt = getIntent().getStringExtra("payAmt");
		setContentView(R.layout.iv_alipay_layout);
		// Must run before loadAlipayWeb; otherwise alipayWeb finds handler null and the page never
		// loads.
		initHandler();
		// Presets cancel so that leaving through back or the title-bar button reports cancel; both
		// outcomes use code -1, so callers must read the pay_result extra.
		Intent intent = new Intent();
		intent.putExtra("pay_result", "cancel");
		setResult(-1, intent);
		setUpViews();
		// This try covers only starting the thread; exceptions on the worker are caught inside it.
		try {
			loadAlipayWeb();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// clearCache(false) clears only the in-memory cache, not disk files; the WebView is
		// destroyed before the activity's own teardown.
		if (mWebView != null) {
			mWebView.clearCache(false);
			mWebView.stopLoading();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}
}
