package com.cyvirix.kubang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.ad.AdData;
import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ChargeAliClientReturn;
import com.cyvirix.kubang.api.ChargeRecordInfo;
import com.cyvirix.kubang.api.ChargeRecordResponse;
import com.cyvirix.kubang.api.ChargeResponse;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.ResultStatus;
import com.cyvirix.kubang.api.DrariNorInfo;
import com.cyvirix.kubang.api.SendAuthCodeReturn;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.api.TableModelReturn;
import com.cyvirix.kubang.api.WeChatPayInfo;
import com.cyvirix.kubang.bean.TuChaoBean;
import com.cyvirix.kubang.prefs.AppPrefs;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build, sign, send and parse requests to the server API.
 */
public class ApiRequests {

	/**
	 * 搭车抢红包--餐桌
	 */
	public static JSONObject drariNor(String curLng, String curLat, double lastLng, double lastLat, int pageNum,
			int pagesize, boolean isShowRobot, boolean isShowFirst) throws JSONException {
		DatabaseHelper.getInstance().dropTable("robdatas");// 清空数据库
		Map<String, String> map = new HashMap<String, String>();
		String userId = AppPrefs.getUserId();
		if (userId != null && userId.length() > 1) {
			map.put("userId", userId);
		}
		map.put("xpos", curLng);
		map.put("ypos", curLat);
		if (lastLat > -1 && lastLng > -1) {
			map.put("xposR", "" + lastLng);
			map.put("yposR", "" + lastLat);
		}

		map.put("pageNo", String.valueOf(pageNum));
		map.put("pageSize", String.valueOf(pagesize));
		if (isShowRobot) {
			map.put("isShowRobot", "1");
		} else {
			map.put("isShowRobot", "0");
		}
		map.put("callType", "android");
		map.put("returnType", "json");
		map.put("v", "1.1");
		map.put("reqType", "1");
		map.put("appV", AppUtils.getVersionName(KzhuoApplication.getInstance()));
		map.put("isShowFirst", isShowFirst ? "1" : "0");
		map.put("uuid", AppPrefs.getImei());// 保存设备串号
		String userSig = AppPrefs.getUserSig();
		String sign = AppUtils.signMd5(map, userSig);
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(map, sign);
		String url = AppConfig.getApiHttpUrl() + "grabAllowance";
		JSONObject json = HttpUtil.postJson(url, params, false, "getAllowanceToRob");
		return json;
	}

	public static ArrayList<DrariNorInfo> parseUserList(JSONObject json)
			throws JSONException {
		JSONArray jsonUsers = json.getJSONArray("list");
		if (jsonUsers == null || jsonUsers.length() < 1) {
			return new ArrayList<DrariNorInfo>();
		} else {
			DrariNorInfo human = null;
			int length = jsonUsers.length();
			ArrayList<DrariNorInfo> users = new ArrayList<>();
			boolean isNewUserDrariNor = GuideDialog.shouldGuide(GuideType.ROB);
			boolean isNewUser = false;
			JSONArray jsonArray = null;
			JSONObject zhujObj = null;
			String userId = AppPrefs.getUserId();
			int i = 0;
			for (i = 0; i < length; i++) {
				zhujObj = jsonUsers.optJSONObject(i);
				human = new DrariNorInfo();

				// 中奖金额
				human.mBonusAmt = zhujObj.optInt("bonusAmt");
				// 纬度
				human.mLatitude = zhujObj.optDouble("ypos");
				// 经度
				human.mLongitude = zhujObj.optDouble("xpos");

				// 商户id
				human.mProviderId = zhujObj.optString("providerId");

				// 商户名称
				human.mProviderName = zhujObj.optString("providerName");

				// 分享者ID
				human.mSharedUserId = zhujObj.optString("shareUserId");

				// 分享者昵称
				human.mSharedUserName = zhujObj.optString("userName");

				// 桌号
				human.mTableId = zhujObj.optString("tableId");

				// 分享者头像地址
				human.mUserIconUrl = zhujObj.optString("userIcon");

				// 用户性别
				human.mUserSex = zhujObj.optString("userGender");

				// add userage and constellation
				human.userAge = zhujObj.optString("age");
				human.constellation = zhujObj.optString("constellation");
				// add for guide user for robbing allowance
				if (isNewUserDrariNor) {
					// 动态中第一个属于用户自己,则为新用户去抢红包
					if (i == 0 && (userId != null) && userId.equals(human.mSharedUserId)) {
						isNewUser = true;
					}
					if (isNewUser) {
						if ((userId != null) && !userId.equals(human.mSharedUserId)) {
							isNewUser = false;
						}
					}
				}

				// 被赞数,默认为0
				human.praisedCount = zhujObj.optInt("praisedCount");
				// 被举报数,默认为0
				human.reportedCount = zhujObj.optInt("reportedCount");
				// 用户hxId
				human.userHxId = zhujObj.optString("userHxId");
				// 距离
				human.distance = zhujObj.optString("distance");
				human.totalOnlinePeople = zhujObj.optString("totalOnlinePeople");
				/** 增加广告属性 */
				human.isAd = (zhujObj.optInt("isAd") > 0);
				human.positionInGroup = i;

				jsonArray = zhujObj.optJSONArray("randomImageUrl");
				if (jsonArray != null && jsonArray.length() > 0) {
					human.randomImageUrl = new String[jsonArray.length()];
					for (int j = 0; j < jsonArray.length(); j++) {
						String apic = jsonArray.getString(j);
						human.randomImageUrl[j] = apic;
					}
				}

				jsonArray = zhujObj.optJSONArray("text");
				if (jsonArray != null && jsonArray.length() > 0) {
					human.text = new String[jsonArray.length()];
					for (int j = 0; j < jsonArray.length(); j++) {
						String apic = jsonArray.getString(j);
						human.text[j] = apic;
					}
				}


				int maxAvaliable = zhujObj.optInt("allowCount");

				if (maxAvaliable > 0) {
					human.mMaxRobAvaliable = maxAvaliable;
				}

				users.add(human);
			}
			return users;
		}
	}

	public static String updateBaiduUuid(String userId, String baiduUuid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("callType", "android");
		map.put("baiduUuid", baiduUuid);
		map.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		map.put("v", "1.1");
		String password = AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "user_sig");
		String sign = AppUtils.signMd5(map, password);
		map.put("sign", sign);
		String url = AppConfig.getApiHttpUrl() + "updateUuid?" + AppUtils.buildQueryString(map);
		String json = HttpUtil.requestString(1, url, null, false, "updateBaiduUUid");
		return json;
	}

	public static PaymentResult queryPayResult(String providerId,
			String tableId, String payOrderId, int mPayMode, String paperId)
			throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppPrefs.getUserId());
		map.put("providerId", providerId);
		// 桌号
		map.put("tableId", tableId);
		map.put("orderId", payOrderId);
		map.put("callType", "android");
		map.put("returnType", "json");
		map.put("payType", mPayMode + "");
		map.put("manalId", paperId);
		// 版本
		map.put("v", "1.0");
		map.put("uuid", AppPrefs.getImei());
		String password = AppPrefs.getUserSig();
		String sign = AppUtils.signMd5(map, password);
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(map, sign);
		map.put("sign", sign);
		PaymentResult payRes = new PaymentResult();
		String url = AppConfig.getApiUrl() + "payResult";
		JSONObject queryRetJson = HttpUtil.postJson(url, params, false, "payResult");
		String queryCode = queryRetJson.optString("code");
		payRes.setCode(queryCode);
		if (!isErrorCode(queryCode)) {
			payRes.setConsumeAmt(queryRetJson.optString("consume"));
			payRes.setRetailAmt(queryRetJson.optString("retailAmt"));
			payRes.setSavedAmt(queryRetJson.optString("savedAmt"));
			payRes.setReserveId(queryRetJson.optString("reserveId"));
			payRes.barCode = queryRetJson.optString("codeString");
			payRes.setTradeId(queryRetJson.optString("tradeId"));
			payRes.setMsg(queryRetJson.optString("msg"));
			payRes.setShareSuccess(queryRetJson.optBoolean("isShareSuccess"));
			payRes.setShareBonusAmt(queryRetJson.optInt("bonusAmt"));
			payRes.setPaperAmt(queryRetJson.optString("paperAmt"));
			// add for new cyvirix style payment
			payRes.description = queryRetJson.optString("description");
			payRes.payTime = queryRetJson.optString("payTime");

		}
		return payRes;
	}

	public static PaymentResult fastPay(String amount, String realPay,
			String phoneNumber, String password, String providerId, String tableId,
			String payOrderId) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();

		String realPayFinal = String.valueOf((int) (Double.parseDouble(realPay) * 100));
		map.put("payAmt", realPayFinal);
		String md5dPassword = AppUtils.md5Hex(password);
		String userSig = AppPrefs.getUserSig();
		String finalPassword = AppUtils.md5Hex(md5dPassword + userSig);
		map.put("payPwd", finalPassword);

		map.put("account", phoneNumber);
		map.put("retailAmt", amount);
		map.put("issueOrgCode", "0");
		map.put("userId", AppPrefs.getUserId());
		map.put("providerId", providerId);
		// 桌号
		map.put("tableId", tableId);
		map.put("orderId", payOrderId);
		map.put("callType", "android");
		map.put("returnType", "json");
		// 版本
		map.put("v", "1.0");
		map.put("uuid", AppPrefs.getImei());
		String sign = AppUtils.signMd5(map, AppPrefs.getUserSig());
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(map, sign);
		map.put("sign", sign);
		PaymentResult payRes = new PaymentResult();
		String url = AppConfig.getApiUrl() + "cyvirixPayment";
		JSONObject queryRetJson = HttpUtil.postJson(url, params, false, "cyvirixFastPayment");
		String queryCode = queryRetJson.optString("code");
		payRes.setCode(queryCode);
		if (!isErrorCode(queryCode)) {
			payRes.setConsumeAmt(queryRetJson.optString("consumeAmt"));
			payRes.setRetailAmt(queryRetJson.optString("retailAmt"));
			payRes.setSavedAmt(queryRetJson.optString("savedAmt"));
			payRes.setReserveId(queryRetJson.optString("reserveId"));
			payRes.barCode = queryRetJson.optString("codeString");
			payRes.setTradeId(queryRetJson.optString("tradeId"));
			payRes.setMsg(queryRetJson.optString("msg"));
			payRes.setShareBonusAmt(queryRetJson.optInt("bonusAmt"));
			payRes.setPaperAmt(queryRetJson.optString("paperAmt"));
			// add for new cyvirix style payment
			payRes.description = queryRetJson.optString("description");
			payRes.payTime = queryRetJson.optString("payTime");
		}
		return payRes;
	}

	public static SendAuthCodeReturn sendAuthCode(String phoneNum, String captchaCode, int loginType, String supportVoiceRequest) {
		SendAuthCodeReturn regInfo = new SendAuthCodeReturn();
		try {
			if (!TextUtils.isEmpty(captchaCode)) {
				ResponseHolder holder = validateImageCaptcha(captchaCode, loginType);
				if (!holder.code.equals("000")) {
					// check captcha response failed
					regInfo.setCode(holder.code);
					regInfo.message = holder.message;
					return regInfo;
				}
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobileNumber", phoneNum);
			map.put("uuid", AppPrefs.getImei());
			map.put("callType", "android");
			map.put("v", "3.0");
			map.put("validateCode", captchaCode);
			map.put("isValidateImage", supportVoiceRequest);
			map.put("businessType", loginType + "");
			map.put("appV",
					AppUtils.getVersionName(KzhuoApplication.getInstance()));
			String sign = AppUtils.signMd5(map, "YOUR_SIGN_KEY");
			map.put("sign", sign);
			JSONObject resultJsonObject = HttpUtil.getJson(AppConfig.getApiHttpUrl()
					+ "sendAuthCodeRegOrLogin?" + AppUtils.buildPlainQuery(map), true, "");
			regInfo.setCode(resultJsonObject.optString("code"));
			regInfo.message = resultJsonObject.optString("msg");
			regInfo.setMobileStatus(resultJsonObject.optString("mobileStatus"));
			regInfo.setSendStatus(resultJsonObject.optString("sendStatus"));
		} catch (Exception e) {
			if (e instanceof TimeoutException) {
				regInfo.setCode("408");
			} else {
				regInfo.setCode("9999");
			}
		}
		return regInfo;
	}

	public static Map<String, Object> fetchCaptcha() {
		// 设备串号
		String uuid = AppPrefs.getImei();
		// 请求服务器的url
		String url = AppConfig.getCaptchaUrl() + "?uuid=" + uuid;
		try {
			byte[] reponseData = HttpUtil.requestBytes(1, url, null, false, "getCaptcha");
			if (reponseData != null) {
				// 获得服务返回的二进制数据
				Map<String, Object> ret = new HashMap<String, Object>();
				Bitmap bitmap = BitmapFactory.decodeByteArray(reponseData, 0, reponseData.length);
				if (bitmap != null) {
					ret.put("type", "bitmap");
					ret.put("data", bitmap);
				} else {
					String text = new String(reponseData, "utf-8");
					ret.put("type", "string");
					ret.put("data", text);
				}
				return ret;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ChargeResponse placeOrder(String userId, double chargePrice,
			String payMode) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("productPrice", chargePrice + "");
		map.put("payMode", payMode);
		map.put("productId", "000011");
		map.put("v", "1.1");
		map.put("returnType", "json");
		map.put("callType", "android");
		map.put("uuid", AppPrefs.getImei());// 保存设备串号

		String password = AppPrefs.loadUser().getSignKey();

		String sign = AppUtils.signMd5(map, password);
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(map, sign);
		String url = AppConfig.getApiUrl() + "purchase?";
		ChargeResponse response = new ChargeResponse();
		JSONObject orderObj = HttpUtil.postJson(url, params, false, "placeOrder");
		boolean isErr = isErrorCode(orderObj.optString("code"));
		if (isErr) {
			response.setCode(orderObj.optString("code"));
			response.setSuccess(false);
		} else {
			response.setSuccess(orderObj.optBoolean("success"));
			response.setOrderId(orderObj.optString("orderId"));
			response.setCardId(orderObj.optString("cardId"));
			response.setTotalPay(orderObj.optString("totalPay"));

			response.setPurchaseTime(orderObj.optString("purchaseTime"));
			// 支付宝支付亲求参数
			response.setOutTradeNo(orderObj.optString("outTradeNo"));
			ChargeAliClientReturn aliclient = new ChargeAliClientReturn();
			aliclient.setAlipayClientInfo(orderObj.optString("alipayClient"));
			aliclient.setAlipayWapUrl(orderObj.optString("alipayWapUrl"));
			response.setAliModel(aliclient);

			// 微信支付信息
			WeChatPayInfo weixinInfo = new WeChatPayInfo();
			weixinInfo.setAppid(orderObj.optString("appid"));
			weixinInfo.setAppKey(orderObj.optString("appKey"));
			weixinInfo.setNoncestr(orderObj.optString("noncestr"));
			weixinInfo.setPackageValue(orderObj.optString("packageValue"));
			weixinInfo.setPartnerid(orderObj.optString("partnerid"));
			weixinInfo.setPrepayid(orderObj.optString("prepayid"));
			weixinInfo.setSign(orderObj.optString("sign"));
			weixinInfo.setTimestamp(orderObj.optString("timestamp"));
			response.setWeixinModel(weixinInfo);

			if (orderObj.has("errorCode")) {
				response.setSuccess(false);
				response.setCode(orderObj.optString("errorCode"));
			}
			if (orderObj.has("errorInfo")) {
				response.setErrorInfo(orderObj.optString("errorInfo"));
			}
			if (orderObj.has("outTradeNo")) {
				response.setOutTradeNo(orderObj.optString("outTradeNo"));
			}
		}
		return response;
	}

	/**
	 * 判断 userId 用户是否设置了支付账号
	 */
	public static String hasPayAccount(String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("uuid", AppPrefs.getImei());
		map.put("v", "1.0");
		map.put("callType", "android");
		String password = AppPrefs.loadUser().getSignKey();
		String sign = AppUtils.signMd5(map, password);
		map.put("sign", sign);
		String url = AppConfig.getApiHttpUrl() + "havePayAccount?"
				+ AppUtils.buildQueryString(map);
		String json = HttpUtil.requestString(1, url, null, false, "getHasConsumeAccount");
		return json == null || json.length() <= 0 ? json : json.replaceAll(
				"\n", "");
	}

	/**
	 * 吐槽
	 */
	public static TuChaoBean requestTuChao(Map<String, String> map,
			String url_func) throws JSONException {
		String password = "YOUR_SIGN_KEY"; //系统级别的KEY
		String sign = AppUtils.signMd5(map, password);
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(map, sign);
		JSONObject json = HttpUtil.postJson(AppConfig.getAppUrl() + url_func,
				params, false, "parseByShits");
		TuChaoBean tuChaoBean = new TuChaoBean();
		tuChaoBean.setCode(json.optString("code"));
		tuChaoBean.setSuccess(json.optString("success"));
		return tuChaoBean;
	}

	public static TableModelReturn search(int pageNo, String pageSize,
			String searchContent, String lng, String lat, double lastLng,
			double lastLat, boolean isFirstSearch) throws JSONException {
		CommonParams map = new CommonParams();
		map.put("orderBy", "1");
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize);
		if (isFirstSearch) {
			map.put("reqType", "1");
		} else {
			map.put("reqType", "0");
		}
		map.put("v", "1.0");
		map.put("xpos", lng);
		map.put("ypos", lat);
		if (lastLng > 0) {
			map.put("xposR", "" + lastLng);
		}
		if (lastLat > 0) {
			map.put("yposR", "" + lastLat);
		}
		if (null != searchContent) {
			if (searchContent.contains("^")) {
				map.put("searchContent", "gg");
			} else {
				map.put("searchContent", searchContent);
			}
		}
		String password = "YOUR_SIGN_KEY";
		String sign = AppUtils.signMd5(map, password);
		map.put("sign", sign);
		String url = AppConfig.getApiHttpUrl() + "search";
		TableModelReturn tableReturn = new TableModelReturn();
		List<NameValuePair> params = AppUtils.buildAllNameValuePairs(map);
		JSONObject json = HttpUtil.postJson(url, params, false, "getSearchResultDatas");
		// 处理json数据
		String isSuccess = (String) json.opt("code");
		if (isErrorCode(isSuccess)) {
			tableReturn.setCode(isSuccess);
		} else {
			int _count = json.optInt("matchCount");
			tableReturn.setCount(_count);

			ArrayList<TableInfo> tableList = new ArrayList<TableInfo>();
			tableReturn.setCode("000");
			if (0 < _count) {
				// 数据列表
				JSONArray jsonTables = json.optJSONArray("list");
				int length = jsonTables.length();
				JSONObject jsonTable = null;
				for (int i = 0; i < length; i++) {
					jsonTable = jsonTables.optJSONObject(i);
					if (jsonTable != null) {
						TableInfo table = new TableInfo();
						table.parseFromJson(jsonTable);
						tableList.add(table);
					}
				}
				
				//广告
				JSONArray adJsonArray = json
						.optJSONArray("adList");
				if (adJsonArray != null && adJsonArray.length() > 0) {
					ArrayList<TableInfo> _tables=new ArrayList<TableInfo>(adJsonArray.length());
					for (int i = 0; i < adJsonArray.length(); i++) {
						AdData adData = new AdData(adJsonArray.optJSONObject(i));
						
						TableInfo _table = new TableInfo();
						_table.setAdData(adData);
						_tables.add(_table);
					}
					
					Collections.sort(_tables, new AdItemPositionComparator());
					for (TableInfo _table : _tables) {
						int adPosition=_table.getAdData().getPosition();
						if (adPosition > tableList.size()){
							adPosition = tableList.size()-1;
						}
						tableList.add(adPosition,_table);
					}
				}
				
				tableReturn.setTables(tableList);
			}

		}
		return tableReturn;
	}

	/**
	 * 充值记录
	 */
	public static ChargeRecordResponse getChargeRecords(String userId,
			String pageNo, String url_func) throws JSONException {
		// 获取充值记录
		String url = AppConfig.getApiHttpUrl() + url_func;
		ArrayList<ChargeRecordInfo> recordInfos = new ArrayList<ChargeRecordInfo>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("pageSize", "10");
		map.put("pageNo", pageNo);
		map.put("uuid", AppPrefs.getImei());
		map.put("v", "1.0");
		map.put("callType", "android");
		String password = AppPrefs.loadUser().getSignKey();
		String sign = AppUtils.signMd5(map, password);
		map.put("sign", sign);
		ChargeRecordResponse response = new ChargeRecordResponse();
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(map, sign);
		JSONObject recordJson = HttpUtil.postJson(url, params, false, "chargeRecordGenUrl");
		response.setCount(recordJson.optString("count"));
		String code = recordJson.optString("code");
		if (isErrorCode(code)) {
			response.setCode(code);
		} else {
			if (Integer.valueOf(response.getCount()) > 0) {
				JSONArray recordJsonArray = recordJson.optJSONArray("list");
				for (int i = 0; i < recordJsonArray.length(); i++) {
					JSONObject chargeRecord = recordJsonArray.optJSONObject(i);
					ChargeRecordInfo recordInfo = new ChargeRecordInfo();
					recordInfo.setPayment2(chargeRecord.optString("payment"));
					recordInfo.setRealPayment2(chargeRecord
							.optString("realPayment"));
					recordInfo.setBalance2(chargeRecord.optString("balance"));
					recordInfo.setPurchaseTime(chargeRecord
							.optString("purchaseTime"));
					recordInfo.setExpireTime(chargeRecord
							.optString("expireTime"));
					recordInfo.setUsedAmount(chargeRecord.optString("isFree"));
					recordInfo.setRefundInfo(chargeRecord.optString("price"));
					recordInfo
							.setRealPayment(chargeRecord.optString("source"));
					recordInfo.setPayment(chargeRecord
							.optString("purchaseStatus"));
					recordInfo.setBalance(chargeRecord.optString("memo"));
					recordInfos.add(recordInfo);
				}
				response.setList(recordInfos);
				response.setCode("000");
			} else {
				response.setList(recordInfos);
				response.setCode("000");
			}
		}
		return response;
	}

	public static StringRequest buildUpdateUserInfoRequest(String name,
			String gender, String signature, String job, String homeland,
			String favoriteFood,String birthday, String base64IconStr,
			Response.Listener<String> successListener, Response.ErrorListener errorListener) {
		final Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("name", name);
		params.put("gender", gender);
		params.put("signature", signature);
		params.put("job", job);
		params.put("homeland", homeland);
		params.put("favoriteFood", favoriteFood);
		params.put("birthday", birthday);
		params.put("iconData", base64IconStr);
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.6");
		params.put("returnType", "json");
		params.put("callType", "android");
		String password = AppPrefs.loadUser().getSignKey();
		String sign = AppUtils.signMd5(params, password);
		params.put("sign", sign);
		String url = AppConfig.getApiHttpUrl() + "updateUserInfo?";

		PostParamsRequestC request = new PostParamsRequestC(1, url,
				successListener, errorListener, params);
		return request;
	}

	/**
	 * 更新用户信息
	 */
	public static ResultStatus updateUser(String userId, Map<String, String> params)
			throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		map.putAll(params);
		map.put("userId", userId);
		map.put("uuid", AppPrefs.getImei());
		map.put("v", "1.0");
		map.put("returnType", "json");
		map.put("callType", "android");
		String password = AppPrefs.loadUser().getSignKey();
		String sign = AppUtils.signMd5(map, password);
		List<NameValuePair> signedValues = AppUtils.toSignedNameValuePairs(map, sign);
		String url = AppConfig.getApiHttpUrl() + "updateUser?";
		JSONObject orderObj = HttpUtil.postJson(url, signedValues, false, "updateUser");
		ResultStatus status = new ResultStatus();
		status.setSuccess((orderObj.optBoolean("success")));
		if (!status.isSuccess()) {
			status.setTip(orderObj.optString("msg"));
		} else {
			status.setErrorMsg("000");
		}
		return status;
	}

	/*
	 * 填充数据
	 */
	public static JSONObject fillDataImage(String gender) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppPrefs.getUserId());
		map.put("gender", gender);
		map.put("callType", "android");
		map.put("v", "1.0");
		map.put("uuid", AppPrefs.getImei());
		String password = AppPrefs.getUserSig();
		String sign = AppUtils.signMd5(map, password);
		map.put("sign", sign);
		String url = AppConfig.getApiHttpUrl() + "fillDataImage?"
				+ AppUtils.buildPlainQuery(map);
		JSONObject json = HttpUtil.getJson(url, false, "fillDataImage");
		return json;

	}


}
