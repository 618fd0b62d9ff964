/*
 * Holds the client-side state of a payment feature and wraps each of its server calls. Each
 * request method builds a string map of parameters, signs it, posts it through HttpUtil.postJson
 * and copies fields of the JSON reply into a result object. Every method except loadPayInit
 * returns null when no JSON object comes back. A lazily created singleton keeps the state that
 * loadPayInit fills in, including the signKey returned by init that signs the quick/ calls, so
 * those calls depend on an earlier successful init. The mobile number is a static field, loaded
 * from preferences when the instance is built and shared with PayParams and the static
 * createBindingOrder.
 */
package com.cyvirix.kzhuopay;

import android.content.Context;
import android.content.Intent;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.CommonParams;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kzhuopay.model.BankCardInfo;
import com.cyvirix.kzhuopay.model.BankInfo;
import com.cyvirix.kzhuopay.model.BankListMsg;
import com.cyvirix.kzhuopay.model.BindCardMsg;
import com.cyvirix.kzhuopay.model.KzOrderResult;
import com.cyvirix.kzhuopay.model.OrderDataResult;
import com.cyvirix.kzhuopay.model.OrderResult;
import com.cyvirix.kzhuopay.model.PayOrderInfo;
import com.cyvirix.kzhuopay.model.PayResult;
import com.cyvirix.kzhuopay.model.SmsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KPayManager {
	/**
	 * Sent as both partnerId and appType in the quick/ calls, and as appType in every PayParams
	 * map.
	 */
	public static String partnerCode = "01100000";
	/**
	 * Static, so it is shared with the static createBindingOrder and with PayParams. It is set
	 * only by loadMobileNumber, which runs in the constructor, so it stays null until getInstance
	 * has been called once.
	 */
	static String mobileNumber;
	public static String appKey = "YOUR_APP_KEY";
	/**
	 * Action of the broadcast sent by sendPayResultBroadcast.
	 */
	public static String resultAction = "com.cyvirix.kubang.kpayresult";
	/**
	 * volatile so that the double-checked locking in getInstance never publishes a reference
	 * before construction has finished.
	 */
	private static volatile KPayManager instance;
	private static final Object lock = new Object();

	/**
	 * Reset to false at the start of every loadPayInit and set true only by a reply whose code is
	 * "000".
	 */
	private boolean initSucceeded = false;
	/**
	 * For bankEnable and balanceEnable, 1 means enabled and any other value disabled; both start
	 * enabled.
	 */
	private int bankEnable = 1;
	private int balanceEnable = 1;
	/**
	 * -1 until a value is supplied, 0 when a pay password is set, 1 when it is not; only 0 makes
	 * isPayPwdSet true.
	 */
	private int payPwdState = -1;
	private List<BankCardInfo> cardList = new ArrayList<BankCardInfo>();
	private String userName;
	private int balance;
	/**
	 * Key returned by init under "key". It signs the quick/ calls in place of the user signature,
	 * so it is null and unusable until a successful loadPayInit.
	 */
	private String signKey;
	private String statusMsg;

	/**
	 * Strips one leading plus sign, so a stored "+123" becomes "123"; a null preference stays
	 * null.
	 */
	private void loadMobileNumber() {
		mobileNumber = AppPrefs.getStringDefault(
				KzhuoApplication.getInstance(), "user_mobileNumber");
		if (mobileNumber != null && mobileNumber.startsWith("+")) {
			mobileNumber = mobileNumber.substring(1);
		}
	}

	/**
	 * The unsynchronized check skips the lock once the instance exists. The second check inside
	 * the lock stops two threads that both saw null from each building an instance.
	 */
	public static KPayManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new KPayManager();
				}
			}
		}
		return instance;
	}

	private KPayManager() {
		loadMobileNumber();
	}

	public boolean isInitSucceeded() {
		return initSucceeded;
	}

	public String getStatusMsg() {
		return statusMsg;
	}

	public boolean isBalanceEnabled() {
		return balanceEnable == 1;
	}

	public boolean isBankEnabled() {
		return bankEnable == 1;
	}

	public String getUserName() {
		return userName;
	}

	public int getBalance() {
		return balance;
	}

	public boolean isPayPwdSet() {
		return payPwdState == 0;
	}

	/**
	 * Maps true to 0 and false to 1, so after this call the state is no longer -1.
	 */
	public void setPayPwdSet(boolean isSet) {
		if (isSet) {
			payPwdState = 0;
		} else {
			payPwdState = 1;
		}
	}

	/**
	 * @return the cardList
	 */
	public List<BankCardInfo> getCardList() {
		// Returns the internal list itself, which loadPayInit clears and refills in place, so a
		// caller holding it sees those changes.
		return cardList;
	}

	public boolean hasCards() {
		return cardList != null && cardList.size() > 0;
	}

	/**
	 * Drops the singleton, so the next getInstance builds a fresh one with default state and a
	 * re-read mobile number. A caller still holding the old reference keeps using the old object.
	 */
	public void clearInstance() {
		instance = null;
	}

	/**
	 * Maps 0 to "success", 1 to "fail" and any other status, e.g. 2 or -1, to "cancel", then
	 * broadcasts it in the extra "pay_result".
	 */
	public static void sendPayResultBroadcast(Context context, int resultStatus) {
		Intent intent = new Intent(resultAction);
		String resultStr = "cancel";

		switch (resultStatus) {
		case 0:
			resultStr = "success";
			break;
		case 1:
			resultStr = "fail";
			break;
		}
		intent.putExtra("pay_result", resultStr);

		context.sendBroadcast(intent);
	}

	/**
	 * Signed with the stored user signature because signKey is not known yet. Only a "000" reply
	 * updates the manager's state, and the returned holder carries just code and msg.
	 */
	public ResponseHolder<Object> loadPayInit() throws JSONException {
		initSucceeded = false;
		Map<String, String> map = new CommonParams();
		map.put("v", "1.0");
		map.put("mobileNumber", mobileNumber);
		String sign = AppUtils.signMd5(map, AppPrefs.getUserSig());
		map.put("sign", sign);

		ResponseHolder holder = new ResponseHolder();
		JSONObject jObject = HttpUtil.postJson(
				AppConfig.getApiUrl() + "initKZPay",
				AppUtils.toNameValuePairs(map), true, "kpayInit");
		// Code and msg are copied even on failure, so the caller can show the server's message.
		holder.code = jObject.optString("code");
		holder.message = jObject.optString("msg");
		if ("000".equals(jObject.optString("code"))) {
			this.initSucceeded = true;
			payPwdState = jObject.optInt("isSetPayPwd", -1);
			balance = jObject.optInt("balance");
			signKey = jObject.optString("key");
			userName = jObject.optString("userName");
			// A missing enable flag keeps the current value rather than falling back to a fixed
			// default.
			bankEnable = jObject.optInt("bankEnable", bankEnable);
			balanceEnable = jObject.optInt("balanceEanble", balanceEnable);
			statusMsg = jObject.optString("payStatusMsg");
			JSONArray array = jObject.optJSONArray("cardInfoList");
			// Cards are replaced only when the reply carries cardInfoList; without it the previous
			// list stays as it was.
			if (array != null) {
				cardList.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					BankCardInfo info = new BankCardInfo();
					info.bankCardSuffix = obj.optString("bankCardSuffix");
					info.bankCode = obj.optString("bankCode");
					info.cardType = obj.optString("cardType");
					info.bankName = obj.optString("bankName");
					info.logo = obj.optString("logo");
					info.logoIcon = obj.optString("logoIcon");
					info.bankCardEnc = obj.optString("bankCardEnc");
					info.contractMobileNumber = obj
							.optString("contractMobileNumber");
					// A card that comes without a status counts as 1.
					info.status = obj.optInt("status", 1);
					cardList.add(info);
				}
			}

		}
		return holder;

	}

	/**
	 * Places a payment order signed with the user signature. Amounts go out as decimal strings, so
	 * 150 becomes "150".
	 */
	public PayResult createOrder(String kzOrderId, String password,
			int payAmount, String productInfo, int isCombinePay, int retailAmt,
			String providerId) throws JSONException {
		Map<String, String> map = new CommonParams();

		map.put("userId", AppPrefs.getUserId());
		map.put("pwd", password);
		map.put("kzOrderId", kzOrderId);
		map.put("mobileNumber", mobileNumber);
		map.put("payAmount", "" + payAmount);
		map.put("productInfo", productInfo);
		map.put("isCombinePay", "" + isCombinePay);
		map.put("retailAmt", "" + retailAmt);
		map.put("providerId", providerId);
		map.put("v", "1.0");
		// The sign is computed over every entry put so far and added afterwards, so it is not part
		// of its own input; any parameter added after this point would go out unsigned.
		String sign = AppUtils.signMd5(map, AppPrefs.getUserSig());
		map.put("sign", sign);

		JSONObject jObject = HttpUtil.postJson(
				AppConfig.getApiUrl() + "order4KZPay",
				AppUtils.toAllNameValuePairs(map), true, "orderForPay");
		PayResult kzR = null;
		if (jObject != null) {
			kzR = new PayResult();
			kzR.code = jObject.optString("code");
			kzR.msg = jObject.optString("msg");
			kzR.orderId = jObject.optString("orderId");
			kzR.kzOrderId = jObject.optString("kzOrderId");
		}
		return kzR;
	}

	/**
	 * Static, so it relies on the static mobileNumber having been loaded by an earlier
	 * getInstance. It builds its map by hand and uses the same user-signature scheme as
	 * createOrder.
	 */
	public static KzOrderResult createBindingOrder(String userId,
			String entrance, String payAmount, String currordid,
			String productInfo, int isCombinePay, int retailAmt,
			String providerId) throws JSONException {

		Map<String, String> map = new HashMap<String, String>();

		map.put("userId", userId);
		map.put("mobileNumber", mobileNumber);
		map.put("entrance", entrance);
		map.put("payAmount", payAmount);
		map.put("productInfo", productInfo);
		map.put("kzOrderId", currordid);
		map.put("isCombinePay", "" + isCombinePay);
		map.put("retailAmt", "" + retailAmt);
		map.put("providerId", providerId);
		map.put("callType", "android");
		map.put("v", "1.0");
		map.put("returnType", "json");
		map.put("uuid", AppPrefs.getImei());
		map.put("sign", AppUtils.signMd5(map, AppPrefs.getUserSig()));

		JSONObject jObject = HttpUtil.postJson(
				AppConfig.getApiUrl() + "order4BindingPay?",
				AppUtils.toAllNameValuePairs(map), true, "order4BindingPay");
		KzOrderResult kzR = null;
		if (jObject != null) {
			kzR = new KzOrderResult();
			kzR.code = jObject.optString("code");
			kzR.msg = jObject.optString("msg");
			kzR.orderId = jObject.optString("orderId");
			kzR.kzOrderId = jObject.optString("kzOrderId");
		}
		return kzR;
	}

	/**
	 * Signed with signKey, so a successful loadPayInit must come first. PayParams already holds
	 * appType and mobileNumber, and the puts here overwrite them with the same values.
	 */
	public OrderDataResult queryShowOrder(String transactionId, String orderId)
			throws JSONException {
		Map<String, String> params = new PayParams(this);
		params.put("transactionId", transactionId);
		params.put("partnerId", partnerCode);
		params.put("orderId", orderId);
		params.put("appType", partnerCode);
		params.put("mobileNumber", mobileNumber);
		params.put("sign", AppUtils.signMd5(params, signKey));

		// The quick/ calls post to the base from AppConfig.getPayPassword(), not the getApiUrl()
		// base that init and the order calls use.
		JSONObject jObject = HttpUtil.postJson(AppConfig.getPayPassword()
				+ "quick/showOrder?", AppUtils.toAllNameValuePairs(params),
				true, "quick/showOrder");
		OrderDataResult orderDataResult = null;
		if (jObject != null) {
			orderDataResult = new OrderDataResult();
			orderDataResult.code = jObject.optString("code");
			orderDataResult.msg = jObject.optString("msg");
			orderDataResult.transactionId = jObject
					.optString("transactionId");
			orderDataResult.partnerId = jObject.optString("partnerId");
			orderDataResult.orderId = jObject.optString("orderId");
			// Order details are filled in only when the reply has a data object; otherwise data
			// stays unset.
			JSONObject dataSon = jObject.optJSONObject("data");
			if (dataSon != null) {
				PayOrderInfo info = new PayOrderInfo();
				info.expireTime = dataSon.optString("expireTime");
				info.mobileNumber = dataSon.optString("mobileNumber");
				info.partnerName = dataSon.optString("partnerName");
				info.payAmount = dataSon.optString("payAmount");
				orderDataResult.data = info;
			}
		}

		return orderDataResult;
	}

	/**
	 * Uses the same parameters and key as queryShowOrder, posted to quick/confirmOrder, and copies
	 * the reply's ids into the result.
	 */
	public OrderResult confirmOrder(String transactionId, String orderId)
			throws JSONException {
		Map<String, String> params = new PayParams(this);
		params.put("transactionId", transactionId);
		params.put("partnerId", partnerCode);
		params.put("orderId", orderId);
		params.put("appType", partnerCode);
		params.put("mobileNumber", mobileNumber);
		params.put("sign", AppUtils.signMd5(params, signKey));

		JSONObject jObject = HttpUtil.postJson(AppConfig.getPayPassword()
				+ "quick/confirmOrder?", AppUtils.toAllNameValuePairs(params),
				true, "quick/confirmOrder");
		OrderResult orderRe = null;
		if (jObject != null) {
			orderRe = new OrderResult();
			orderRe.code = jObject.optString("code");
			orderRe.msg = jObject.optString("msg");
			jObject.optJSONObject("data");
			orderRe.partnerId = jObject.optString("partnerId");
			orderRe.transactionId = jObject.optString("transactionId");
			orderRe.orderId = jObject.optString("orderId");
		}
		return orderRe;
	}

	/**
	 * Starts a card payment for an order using a card reference such as a BankCardInfo.bankCardEnc
	 * loaded by init. PayParams supplies mobileNumber and appType here.
	 */
	public SmsResult quickPay(String transactionId, String orderId,
			int payAmount, String bankCardEnc, String bankCode, String cardType)
			throws JSONException {
		Map<String, String> params = new PayParams(this);
		params.put("transactionId", transactionId);
		params.put("partnerId", partnerCode);
		params.put("orderId", orderId);
		params.put("payAmount", "" + payAmount);
		params.put("bankCardEnc", bankCardEnc);
		params.put("bankCode", bankCode);
		params.put("cardType", cardType);
		params.put("sign", AppUtils.signMd5(params, signKey));
		JSONObject jObject = HttpUtil
				.postJson(AppConfig.getPayPassword() + "quick/pay",
						AppUtils.toAllNameValuePairs(params), true, "kpaypay");
		SmsResult result = null;
		if (jObject != null) {
			result = new SmsResult();
			result.code = jObject.optString("code");
			result.msg = jObject.optString("msg");
			result.orderId = jObject.optString("orderId");
			result.transactionId = jObject.optString("transactionId");
			result.partnerId = jObject.optString("partnerId");
		}
		return result;
	}

	/**
	 * Submits smsCode together with the same card fields that quickPay sends, signed with signKey.
	 */
	public SmsResult confirmSmsPay(String transactionId, String orderId,
			String smsCode, String bankCardEnc, String bankCode, String cardType)
			throws JSONException {
		Map<String, String> params = new PayParams(this);
		params.put("transactionId", transactionId);
		params.put("partnerId", partnerCode);
		params.put("appType", partnerCode);
		params.put("orderId", orderId);
		params.put("smsCode", smsCode);
		params.put("bankCardEnc", bankCardEnc);
		params.put("bankCode", bankCode);
		params.put("cardType", cardType);
		params.put("sign", AppUtils.signMd5(params, signKey));

		JSONObject jObject = HttpUtil.postJson(AppConfig.getPayPassword()
				+ "quick/payCode?", AppUtils.toAllNameValuePairs(params), true,
				"quick/sendCode");

		SmsResult result = null;
		if (jObject != null) {
			result = new SmsResult();
			result.code = jObject.optString("code");
			result.msg = jObject.optString("msg");
			result.partnerId = jObject.optString("partnerId");
			result.transactionId = jObject.optString("transactionId");
			result.orderId = jObject.optString("orderId");
		}
		return result;
	}

	/**
	 * Builds by hand the same five common fields that PayParams adds, plus the card fields, and
	 * signs them with signKey. Code and msg default to an empty string when absent.
	 */
	public BaseMsg sendSmsCode(String orderId, String bankCardEnc,
			String bankCode, String cardType) throws JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("appType", partnerCode);
		params.put("uuid", AppPrefs.getImei());
		params.put("channel", "04");
		params.put("terminalType", "01");
		params.put("mobileNumber", mobileNumber);
		params.put("bankCardEnc", bankCardEnc);
		params.put("bankCode", bankCode);
		params.put("cardType", cardType);
		params.put("sign", AppUtils.signMd5(params, signKey));

		JSONObject jObject = HttpUtil.postJson(AppConfig.getPayPassword()
				+ "quick/sendCode?", AppUtils.toAllNameValuePairs(params), true,
				"quick/sendCode");
		BaseMsg msg = null;
		if (jObject != null) {
			msg = new BaseMsg();
			msg.setCode(jObject.optString("code", ""));
			msg.setMsg(jObject.optString("msg", ""));
		}

		return msg;

	}

	/**
	 * Static and signed with the user signature. The pwd entry is md5Hex(md5Hex(password) + user
	 * signature), not the password as given.
	 */
	public static BaseMsg checkPayPassword(String userId, String password)
			throws JSONException {

		// A capacity of 7 matches the seven entries put, sign included.
		Map<String, String> map = new HashMap<String, String>(7);

		map.put("userId", userId);
		String md5Pwd = AppUtils.md5Hex(AppUtils.md5Hex(password)
				+ AppPrefs.getUserSig());
		map.put("pwd", md5Pwd);
		map.put("callType", "android");
		map.put("v", "1.0");
		map.put("returnType", "json");
		map.put("uuid", AppPrefs.getImei());
		// If signing throws, the error is only printed and the request is still posted, without a
		// sign entry.
		try {
			String sign = AppUtils.signMd5(map, AppPrefs.getUserSig());
			map.put("sign", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}

		JSONObject jObject = HttpUtil.postJson(AppConfig.getApiHttpUrl()
				+ "checkPayPwd?", AppUtils.toNameValuePairs(map), true,
				"checkPayPwd");
		BaseMsg msg = null;
		if (jObject != null) {
			msg = new BaseMsg();
			msg.setCode(jObject.optString("code", ""));
			msg.setMsg(jObject.optString("msg", ""));
		}
		return msg;
	}

	/**
	 * Data, when present, yields one BankInfo with only name and type. bankList, when present,
	 * yields a list whose entries also carry bankCode.
	 */
	public BankListMsg queryBankInfo(String bankCard) throws JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bankCard", bankCard);
		params.put("appType", partnerCode);
		params.put("uuid", AppPrefs.getImei());
		params.put("channel", "04");
		params.put("terminalType", "01");
		params.put("mobileNumber", mobileNumber);
		params.put("sign", AppUtils.signMd5(params, signKey));

		JSONObject jObject = HttpUtil.postJson(AppConfig.getPayPassword()
				+ "quick/queryBankInfo?", AppUtils.toAllNameValuePairs(params),
				true, "queryBankInfo");

		BankListMsg msg = null;
		if (jObject != null) {
			msg = new BankListMsg();
			msg.code = jObject.optString("code");
			msg.msg = jObject.optString("msg");
			JSONObject data = jObject.optJSONObject("data");
			if (data != null) {
				BankInfo info = new BankInfo();
				info.bankName = data.optString("bankName");
				info.cardType = data.optString("cardType");
				msg.data = info;
			}
			JSONArray array = jObject.optJSONArray("bankList");
			if (array != null) {
				List<BankInfo> list = new ArrayList<BankInfo>();
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws JSONException for an element that is not an object, and
					// that ends the whole call.
					JSONObject obj = array.getJSONObject(i);
					if (obj != null) {
						BankInfo info = new BankInfo();
						info.bankName = obj.optString("bankName");
						info.cardType = obj.optString("cardType");
						info.bankCode = obj.optString("bankCode");
						list.add(info);
					}
				}
				msg.bankList = list;
			}
		}

		return msg;
	}

	/**
	 * Sends the full card and identity fields plus the common fields, signed with signKey. The
	 * reply's bankCardEnc is the same kind of card reference that the quick/pay and SMS methods
	 * take.
	 */
	public BindCardMsg signContract(String transactionId, String orderId,
			String payAmount, String bankCode, String idNo, String bankCard,
			String cardType, String accName, String contractMobileNumber,
			String cvn, String expirationDate, String consumePassword)
			throws JSONException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("transactionId", transactionId);
		params.put("orderId", orderId);
		params.put("partnerId", partnerCode);
		params.put("payAmount", payAmount);
		params.put("bankCode", bankCode);
		params.put("idNo", idNo);
		params.put("bankCard", bankCard);
		params.put("cardType", cardType);
		params.put("accName", accName);
		params.put("contractMobileNumber", contractMobileNumber);
		params.put("cvn", cvn);
		params.put("expirationDate", expirationDate);
		params.put("consumePassword", consumePassword);

		params.put("appType", partnerCode);
		params.put("uuid", AppPrefs.getImei());
		params.put("channel", "04");
		params.put("terminalType", "01");
		params.put("mobileNumber", mobileNumber);
		params.put("sign", AppUtils.signMd5(params, signKey));

		JSONObject jObject = HttpUtil.postJson(AppConfig.getPayPassword()
				+ "quick/contract?", AppUtils.toNameValuePairs(params), true,
				"quick/contract");
		BindCardMsg msg = null;
		if (jObject != null) {
			msg = new BindCardMsg();
			msg.code = jObject.optString("code");
			msg.msg = jObject.optString("msg");

			msg.orderId = jObject.optString("orderId");
			msg.transactionId = jObject.optString("transactionId");
			msg.partnerId = jObject.optString("partnerId");
			msg.contractMobileNumber = jObject
					.optString("contractMobileNumber");
			msg.bankCardEnc = jObject.optString("bankCardEnc");

		}
		return msg;
	}

}
