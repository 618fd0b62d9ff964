package com.cyvirix.kubang.utils;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ApiResult;
import com.cyvirix.kubang.api.BaseResponse;
import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.api.BonusResponse;
import com.cyvirix.kubang.api.DataWrapper;
import com.cyvirix.kubang.api.KeyValuePair;
import com.cyvirix.kubang.api.ProtectQuestionSet;
import com.cyvirix.kubang.api.QuestionInfo;
import com.cyvirix.kubang.api.RecordEntry;
import com.cyvirix.kubang.api.RecordList;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.ShareContent;
import com.cyvirix.kubang.api.ShopDetail;
import com.cyvirix.kubang.api.UserExtraInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.widget.AdItem;
import com.cyvirix.ad.AdData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

	public static ShareContent uploadIcon(String avatarPath) throws JSONException {
		byte[] data = BitmapUtils.loadCompressedBytes(avatarPath, 199, 960);
		byte[] base64DataArray = Base64.encode(data, Base64.DEFAULT);
		String base64StrData = new String(base64DataArray);

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("iconData", base64StrData);
		map.put("userId", AppPrefs.getUserId());
		map.put("callType", "android");
		map.put("uuid", AppPrefs.getImei());
		map.put("v", "3.0");
		map.put("returnType", "json");
		String sign = AppUtils.signMd5(map, AppPrefs.getUserSig());
		map.put("sign", sign);

		String url = AppConfig.getImgUrl() + "saveIcon?";
		List<NameValuePair> pairs = AppUtils.toSignedNameValuePairs(map, sign);
		ShareContent shareContent = new ShareContent();
		JSONObject json = HttpUtil.postJson(url, pairs, false, "postIconStr");
		shareContent.setShareUrl(json.optString("code"));
		shareContent.setTitle(json.optString("msg"));
		shareContent.imageUrl = json.optString("bigIconUrl");
		shareContent.content = json.optString("iconUrl");

		shareContent.thumbnail = BitmapUtils.decodeSampledBytes(data, 300, 300);

		return shareContent;
	}

	public static ShareContent saveOtherImage(String imagePath, String imageId,
			int maxWidth, int maxHeight, int imageCategory) throws JSONException {
		byte[] data = BitmapUtils.loadCompressedBytes(imagePath, maxWidth, maxHeight);
		byte[] base64DataArray = Base64.encode(data, Base64.DEFAULT);
		String base64StrData = new String(base64DataArray);

		Map<String, String> map = new HashMap<String, String>();
		map.put("imageData", base64StrData);
		map.put("userId", AppPrefs.getUserId());
		map.put("callType", "android");
		map.put("uuid", AppPrefs.getImei());
		map.put("v", "1.0");
		map.put("returnType", "json");
		map.put("imageId", imageId);
		map.put("category", "" + imageCategory);
		String sign = AppUtils.signMd5(map, AppPrefs.getUserSig());
		map.put("sign", sign);

		String url = AppConfig.getImageUrl() + "saveOtherImg?";

		ShareContent shareContent = new ShareContent();
		shareContent.thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length);

		List<NameValuePair> pairs = AppUtils.toSignedNameValuePairs(map, sign);
		JSONObject json = HttpUtil.postJson(url, pairs, false, "saveOtherImg");
		shareContent.setShareUrl(json.optString("code"));
		shareContent.setTitle(json.optString("msg"));
		shareContent.platform = json.optString("imageThbUrl");
		shareContent.channel = json.optString("imageOrgUrl");
		shareContent.thumbUrl = json.optString("imageId");

		return shareContent;
	}

	public static UserExtraInfo fetchAppUpdate(String appName, String channel, String resolution, String mobileModel) throws JSONException {
		Map<String, String> paramsValues = new ParamMap();
		paramsValues.put("androidChannel", channel);
		paramsValues.put("resolution", resolution);
		paramsValues.put("mobileModel", mobileModel);
		paramsValues.put("v", "1.0");
		String lng = AppPrefs.getLocationX();
		String lat = AppPrefs.getLocationY();
		if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
			paramsValues.put("lng", lng);
			paramsValues.put("lat", lat);
		}

		String baseUrl = AppConfig.getAppUrl() + "appUpdate.php?";
		String url = baseUrl + AppUtils.buildUrlEncodedQuery(paramsValues);
		UserExtraInfo userExtraInfo = new UserExtraInfo();
		JSONObject fetchSubbranch = HttpUtil.getJson(url, false, "getUpdateInfo");
		userExtraInfo.setAvatar(fetchSubbranch.getString("filePath"));
		userExtraInfo.setRemembered(fetchSubbranch.getBoolean("isFresh"));
		userExtraInfo.setErrorCode(fetchSubbranch.optInt("updateType"));
		userExtraInfo.setAutoLogin(fetchSubbranch
				.getBoolean("isMustUpdate"));
		userExtraInfo.setExtraData(fetchSubbranch.getString("updateTime"));
		userExtraInfo.setRegion(fetchSubbranch.getString("version"));
		userExtraInfo.setPhone(fetchSubbranch.optString("description"));
		userExtraInfo.setToken(fetchSubbranch
				.optString("campaignShowContent"));
		userExtraInfo.setRetryCount(fetchSubbranch.optInt("campaignShowType", 1000));
		userExtraInfo.setSecret(fetchSubbranch.optString("campaignTitle"));
		userExtraInfo.setSessionId(fetchSubbranch.optString("campaignUrl"));
		userExtraInfo.setLoggedIn(fetchSubbranch.optBoolean("haveNewCampaign"));
		userExtraInfo.nickName = fetchSubbranch.optString("medalList");
		return userExtraInfo;
	}

	public static StringRequest openPayAccount(final String consumePwd,
			Listener<String> listener,
			ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppPrefs.getUserId());
		map.put("uuid", AppPrefs.getImei());
		map.put("v", "3.1");
		map.put("callType", "android");
		map.put("consumePwd", AppUtils.md5Hex(consumePwd));
		try {
			map.put("sign", AppUtils.signMd5(map, AppPrefs.getUserSig()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = AppConfig.getApiUrl() + "openPayAccount?";
		url = url + AppUtils.buildPlainQuery(map);
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1));
		return request;
	}

	public static StringRequest checkProtectPwd(String protectPwdAnswer,
			String questionId, Listener<String> listener,
			ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppPrefs.getUserId());
		map.put("uuid", AppPrefs.getImei());
		map.put("v", "1.0");
		map.put("callType", "android");
		map.put("protectQuestionId", questionId);
		map.put("protectPwdAnswer", AppUtils.md5Hex(protectPwdAnswer));
		try {
			map.put("sign", AppUtils.signMd5(map, AppPrefs.getUserSig()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = AppConfig.getApiUrl() + "checkProtectPwd?";
		url = url + AppUtils.buildPlainQuery(map);
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1));
		return request;
	}

	public static StringRequest modifyConsumePwd(String oldConsumePwd,
			String consumePwd, Listener<String> listener,
			ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppPrefs.getUserId());
		map.put("originalPwd", AppUtils.md5Hex(oldConsumePwd));
		map.put("pwd", AppUtils.md5Hex(consumePwd));
		map.put("uuid", AppPrefs.getImei());
		map.put("v", "1.0");
		map.put("callType", "android");
		try {
			map.put("sign", AppUtils.signMd5(map, AppPrefs.getUserSig()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String url = AppConfig.getApiUrl() + "modifyConsumePwd?";
		url = url + AppUtils.buildPlainQuery(map);
		StringRequest request = new StringRequest(Method.GET, url, listener,
				errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1));
		return request;
	}

	public static String exitLogin(String userId, String userSig)
			throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("callType", "android");
		map.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		map.put("v", "1.0");
		map.put("sign", AppUtils.signMd5(map, userSig));
		String url = AppConfig.getApiUrl() + "logout?";
		url = url + AppUtils.buildQueryString(map);
		JSONObject exitLogin = HttpUtil.getJson(url, false, "exitLogin");

		AnalyticsHelper.reserved();
		String messageWrapper = exitLogin.optString("code");
		return isErrorCode(messageWrapper) ? messageWrapper : "000";
	}

	public static BaseResponse setProtectQuestion(String consumePwd,
			String questionId, String protectPwdAnswer) throws JSONException {
		Map<String, String> paramsValues = new ParamMap();
		paramsValues.put("v", "1.0");
		paramsValues.put("returnType", "json");
		paramsValues.put("callType", "android");
		paramsValues.put("uuid", AppPrefs.getImei());
		paramsValues.put("userId", AppPrefs.getUserId());
		paramsValues.put("consumePwd", AppUtils.md5Hex(consumePwd));
		paramsValues.put("protectQuestionId", questionId);
		paramsValues.put("protectPwdAnswer", protectPwdAnswer);
		String sign = AppUtils.signMd5(paramsValues, AppPrefs.getUserSig());
		paramsValues.put("sign", sign);

		String url = AppConfig.getApiHttpUrl() + "api/setQuestion";
		List<NameValuePair> pairs = AppUtils.toSignedNameValuePairs(paramsValues, sign);
		JSONObject json = HttpUtil.postJson(url, pairs, false, "parseBySetQuestion");
		BaseResponse baseResponse = new BaseResponse();
		baseResponse.setCode(json.optString("code"));
		return baseResponse;
	}

	public static ProtectQuestionSet fetchProtectQuestions(
			Map<String, String> paramsValues, String path) throws JSONException {
		String sign = AppUtils.signMd5(paramsValues, AppPrefs.getUserSig());
		String url = AppConfig.getApiHttpUrl() + path;
		JSONObject json;
		List<QuestionInfo> questions = new ArrayList<>();
		ProtectQuestionSet entry = new ProtectQuestionSet();
		paramsValues.put("sign", sign);

		List<NameValuePair> pairs = AppUtils.toSignedNameValuePairs(paramsValues,
				sign);
		json = HttpUtil.postJson(url, pairs, false, "parseByQuestionList");
		entry.setProtectQuestion(json.optString("msg"));
		entry.setProtectId(json.optString("code"));

		if (!isErrorCode(json.optString("code"))) {
			JSONArray pwdList = json.optJSONArray("list");
			if (null != pwdList && pwdList.length() > 0) {
				for (int index = 0; index < pwdList.length(); index++) {
					JSONObject jsonEntry = pwdList.optJSONObject(index);
					QuestionInfo questionInfo = new QuestionInfo();
					questionInfo.setProtectPwdId(jsonEntry
							.optString("protectPwdId"));
					questionInfo.setProtectPwdQuestion(jsonEntry
							.optString("protectPwdQuestion"));
					questions.add(questionInfo);
				}
				entry.setQuestions(questions);
			}
		}
		return entry;
	}

	public static KeyValuePair setPayPassword(String payPassword, String questionId, String answer) throws JSONException {
		Map<String, String> map = new ParamMap();
		map.put("v", "1.0");
		map.put("returnType", "json");
		map.put("consumePwd", AppUtils.md5Hex(payPassword));
		map.put("protectQuestionId", questionId);
		map.put("protectPwdAnswer", AppUtils.md5Hex(answer));
		map.put("callType", "android");
		map.put("uuid", AppPrefs.getImei());
		map.put("userId", AppPrefs.getUserId());
		String sign = AppUtils.signMd5(map,
				AppPrefs.getUserSig());
		map.put("sign", sign);

		String url = AppConfig.getApiHttpUrl() + "api/setPayPwd?";
		url = url + AppUtils.buildUrlEncodedQuery(map);
		JSONObject resJson = HttpUtil.getJson(url, true, "SetNewPwd");
		KeyValuePair keyValuePair = new KeyValuePair();
		String messageWrapper = resJson.optString("code");
		if (isErrorCode(messageWrapper)) {
			keyValuePair.setKey(messageWrapper);
		} else {
			keyValuePair.setKey(resJson.optString("code"));
			keyValuePair.setValue(resJson.optString("msg"));
		}
		return keyValuePair;
	}

	public static BonusResponse fetchBonusTable(String providerId, String campaignId,
			String amount, String purchaseId) throws JSONException {
		Map<String, String> paramsValues = new HashMap<String, String>();
		paramsValues.put("v", "1.1");
		paramsValues.put("returnType", "json");
		paramsValues.put("callType", "android");
		paramsValues.put("uuid", AppPrefs.getImei());
		paramsValues.put("providerId", providerId);
		paramsValues.put("campaignId", campaignId);
		paramsValues.put("userId", AppPrefs.getUserId());
		paramsValues.put("amount", amount);
		paramsValues.put("purchase_id", TextUtils.isEmpty(purchaseId) ? null : purchaseId);
		String sign = AppUtils.signMd5(paramsValues, AppPrefs.getUserSig());

		String url = AppConfig.getAppUrl() + "getBonusTable.php";
		List<NameValuePair> pairs = AppUtils.toSignedNameValuePairs(paramsValues,
				sign);
		BonusResponse bonusResponse = new BonusResponse();
		JSONObject jsonObject = HttpUtil.postJson(url, pairs, false, "getBonusTable");
		String messageWrapper = jsonObject.optString("code");

		if (isErrorCode(messageWrapper)) {
			bonusResponse.setMessage(messageWrapper);
		} else {
			bonusResponse.setMessage(jsonObject.optString("code"));
			bonusResponse.setSuccess(jsonObject.optBoolean("success"));
			bonusResponse.setDetail(jsonObject.optString("msg"));
			JSONObject obj = jsonObject.optJSONObject("bonusInfo");
			if (obj != null) {
				BonusInfo bonusInfo = new BonusInfo();
				bonusInfo.setBonusAmt(obj.optInt("bonusAmt"));
				bonusInfo.setReatilAmount(obj.optInt("amount"));
				bonusInfo.setExpireTime(obj.optString("expireTime"));

				int paperAmt = obj.optInt("paperAmt");
				bonusInfo.setPaperAmt(paperAmt);
				bonusInfo.setBalance(obj.optInt("balance") - paperAmt);

				bonusInfo.setHavePayAccount(obj.optBoolean("havePayAccount"));
				bonusInfo.setOrderId(obj.optString("orderId"));
				bonusInfo.setTableId(obj.optString("tableId"));
				bonusInfo.setConsumeAmt(obj.optInt("consumeAmt"));
				bonusInfo.setMaxBonusAmt(obj.optInt("maxBonusAmt"));
				bonusInfo.setBonusBalance(obj.optInt("bonusBalance"));
				bonusInfo.setPurchaseNum(obj.optInt("purchaseNum"));
				bonusInfo.setTotalPurchaseNum(obj.optInt("totalPurchaseNum"));

				JSONArray purchaseArray = obj.optJSONArray("purchaseList");
				if (purchaseArray != null && purchaseArray.length() > 0) {
					bonusInfo.purchaseList = new String[purchaseArray.length()];
					for (int i = 0; i < purchaseArray.length(); i++) {
						String purchase = purchaseArray.getString(i);
						bonusInfo.purchaseList[i] = purchase;
					}
				}
				bonusResponse.setBonusInfo(bonusInfo);
			}
		}
		return bonusResponse;
	}

	public static ApiResult getPayMethods(Context context, int option) throws JSONException {
		ApiResult result = new ApiResult();
		JSONObject jsonObject = FileUtils2
				.readJsonFromDownloadFile("kzhuo_pay_methods_json");
		// fall back to the bundled defaults when nothing is cached
		if (jsonObject == null || jsonObject.length() < 1) {
			if (option == 1) {
				String responseStr = context.getString(R.string.init_result_from_recharge_success);
				jsonObject = new JSONObject(responseStr);
			} else if (option == 0) {
				String responseStr = context.getString(R.string.init_result_from_setting_value);
				jsonObject = new JSONObject(responseStr);
			}

		}
		JSONArray payMode = jsonObject.optJSONObject("result").optJSONObject("data").optJSONArray("payMode");
		JSONObject resultObject = jsonObject.optJSONObject("result");
		JSONObject dataObject = jsonObject.optJSONObject("result").optJSONObject("data");

		DataWrapper dataWrapper = new DataWrapper();
		RecordList recordList = new RecordList();

		String messageWrapper = jsonObject.optString("code");
		result.setSuccess(jsonObject.optBoolean("success"));
		result.setMessage(messageWrapper);
		List<RecordEntry> items = new ArrayList<>();

		if (resultObject != null) {
			if (dataObject != null) {
				if (payMode != null) {
					for (int i = 0; i < payMode.length(); i++) {
						if (payMode.optJSONObject(i).optInt("payModeId") != 99) {
							RecordEntry recordEntry = new RecordEntry();
							recordEntry.setRecordType(payMode.optJSONObject(i).optInt("payModeId"));
							recordEntry.setTitle(payMode.optJSONObject(i).optString("name"));
							recordEntry.setSubtitle(payMode.optJSONObject(i).optString("icon"));
							recordEntry.setRemark(payMode.optJSONObject(i).optString("description"));
							recordEntry.setEnabled(payMode.optJSONObject(i).optBoolean("show"));
							recordEntry.setChecked(payMode.optJSONObject(i).optBoolean("usable"));
							items.add(recordEntry);
						} else if (payMode.optJSONObject(i).optInt("payModeId") == 99
								&& payMode.optJSONObject(i).optJSONArray("list") != null) {
							// pay mode 99 groups further pay modes in its own list
							JSONArray list = payMode.optJSONObject(i).optJSONArray("list");
							for (int j = 0; j < list.length(); j++) {
								RecordEntry recordEntry = new RecordEntry();
								recordEntry.setRecordType(list.optJSONObject(j).optInt("payModeId"));
								recordEntry.setTitle(list.optJSONObject(j).optString("name"));
								recordEntry.setSubtitle(list.optJSONObject(j).optString("icon"));
								recordEntry.setRemark(list.optJSONObject(j).optString("description"));
								recordEntry.setEnabled(list.optJSONObject(j).optBoolean("show"));
								recordEntry.setChecked(list.optJSONObject(j).optBoolean("usable"));
								items.add(recordEntry);
							}
						}
					}
				}
				recordList.setItems(items);
			}
			dataWrapper.setData(recordList);
		}
		result.setData(dataWrapper);
		return result;
	}

	public static void fetchPayChannels() throws JSONException {
		String url = AppConfig.getAppUrl() + "ad.php?method=payMode&v=1.1&returnType=json&callType=android&uuid="
				+ AppPrefs.getImei();
		JSONObject oldJsonObject = FileUtils2.readJsonFromDownloadFile("kzhuo_pay_methods_json");
		if (oldJsonObject == null) {
			JSONObject newJsonObject = HttpUtil.getJson(url, false, "getPayChannelAndSave");
			if (!isErrorCode(newJsonObject.optString("code"))) {
				FileUtils2.writeToDownloadFile("kzhuo_pay_methods_json", newJsonObject.toString());
			}
		} else {
			JSONObject jsonResultObject = oldJsonObject.getJSONObject("result").optJSONObject("data");
			if (jsonResultObject == null) {
				jsonResultObject = new JSONObject();
			}
			String oldVersion = jsonResultObject.optString("version", "0.0");
			url = url + "&dataV=" + oldVersion;
			JSONObject newJsonObject = HttpUtil.getJson(url, false, "getPayChannelAndSave");
			if (!isErrorCode(newJsonObject.optString("code")) && newJsonObject.getJSONObject("result").getBoolean("update")) {
				FileUtils2.writeToDownloadFile("kzhuo_pay_methods_json", newJsonObject.toString());
			}
		}
	}


	public static ShopDetail getShopDetail(String providerId) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppPrefs.getUserId());
		map.put("providerId", providerId);
		map.put("callType", "android");
		map.put("v", "1.1");
		map.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		String sign = AppUtils.signMd5(map, "SIGN_KEY_PLACEHOLDER");
		map.put("sign", sign);
		String url = AppConfig.getApiHttpUrl() + "providerDetail?";
		url = url + AppUtils.buildQueryString(map);

		JSONObject jsonObject = HttpUtil.getJson(url, false, "getShopDetail");
		ShopDetail shopDetail = new ShopDetail();
		shopDetail.code = jsonObject.optString("code");
		shopDetail.msg = jsonObject.optString("msg");
		shopDetail.badReview = jsonObject.optInt("badReview");
		shopDetail.bonusText = jsonObject.optString("bonusText");
		shopDetail.bonusDesc = jsonObject.optString("bonusDesc");
		shopDetail.campaignId = jsonObject.optString("campaignId");
		shopDetail.consumeNotice = jsonObject.optString("consumeNotice");
		shopDetail.introduction = jsonObject.optString("introduction");
		shopDetail.praise = jsonObject.optInt("praise");
		shopDetail.providerAddress = jsonObject.optString("providerAddress");
		shopDetail.providerId = jsonObject.optString("providerId");
		shopDetail.providerName = jsonObject.optString("providerName");
		shopDetail.providerPhone = jsonObject.optString("providerPhone");
		shopDetail.providerUrl = jsonObject.optString("providerUrl");
		shopDetail.announcement = jsonObject.optString("announcement");
		shopDetail.xpos = jsonObject.optString("xpos");
		shopDetail.ypos = jsonObject.optString("ypos");
		shopDetail.attend = jsonObject.optInt("isAttend") == 1;// 只有1为关注
		shopDetail.providerUserId = jsonObject.optString("providerUserId");
		shopDetail.hxUserId = jsonObject.optString("hxUserId");
		return shopDetail;
	}

	public static ResponseHolder<List<AdItem>> getBarrageData() throws JSONException {
		ParamMap map = new ParamMap();
		map.put("v", "1.3");
		map.put("xpos", AppPrefs.getLocationX());
		map.put("ypos", AppPrefs.getLocationY());
		map.put("reqType", "1");
		String sign = AppUtils.signMd5(map, "SIGN_KEY_PLACEHOLDER");
		map.put("sign", sign);
		String url = AppConfig.getApiHttpUrl() + "barrage?";
		url = url + AppUtils.buildQueryString(map);
		JSONObject jsonObject = HttpUtil.getJson(url, true, "getBarrageData");
		ResponseHolder<List<AdItem>> holder = new ResponseHolder<>();
		holder.code = jsonObject.optString("code");
		holder.message = jsonObject.optString("msg");
		if ("000".equals(holder.code)) {
			JSONArray jsonArray = jsonObject.optJSONArray("list");
			int queryTime = 1000 * jsonObject.optInt("queryTime");
			holder.putExtra("refreshDuration", queryTime);
			LogUtils.log("test.sam", "getBarrageData queryTime ===" + queryTime);
			ArrayList<AdItem> adItems = new ArrayList<>();
			holder.data = adItems;
			final int barrageIconSize = (int) KzhuoApplication.getInstance().getResources().getDimension(R.dimen.barrage_icon_size);
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject json = jsonArray.optJSONObject(j);
				String showString = json.optString("showString");
				String avatarUrl = ImageLoader.resizeUrlWithSize(json.optString("icon"), barrageIconSize, barrageIconSize, 80);
				String userId = json
						.optString("userId");
				if (showString != null && showString.length() > 0) {
					AdItem data = new AdItem(userId, avatarUrl, showString);
					data.json = json;
					adItems.add(data);
				}
			}
			JSONArray jsonArr = jsonObject.optJSONArray("adlist");
			if (jsonArr != null && jsonArr.length() > 0) {
				List<AdData> ads = new ArrayList<>(jsonArr.length());
				for (int i = 0, count = jsonArr.length(); i < count; i++) {
					AdData adData = new AdData(jsonArr.optJSONObject(i));
					ads.add(adData);
				}
				Collections.sort(ads, new AdPositionComparatorB());
				for (AdData adData : ads) {
					int position = adData.getPosition();
					if (position > adItems.size()) {
						position = adItems.size() - 1;
					}
					AdItem data = new AdItem();
					data.setNativeAd(adData);
					adItems.add(position, data);
				}
			}
		}
		return holder;
	}

	public static ResponseHolder<JSONObject> sendBarrage(String content, boolean isConfirm) throws JSONException {
		ParamMap map = new ParamMap();
		map.put("xpos", AppPrefs.getLocationX());
		map.put("ypos", AppPrefs.getLocationY());

		content = content.replace("\n", "");
		map.put("content", content);

		if (isConfirm) {
			map.put("confirm", "1");
		} else {
			map.put("confirm", "0");
		}

		map.put("v", "3.1");
		map.put("action", "barrage");
		String sign = AppUtils.signMd5(map, AppPrefs.getUserSig());
		map.put("sign", sign);

		String url = AppConfig.getApiHttpUrl() + "sendBarrageNew";
		List<NameValuePair> pairs = AppUtils.toNameValuePairs(map);
		JSONObject jsonObject = HttpUtil.postJson(url, pairs, true, "sendBarrage");
		ResponseHolder<JSONObject> holder = new ResponseHolder<>();
		holder.code = jsonObject.optString("code");
		holder.message = jsonObject.optString("msg");
		holder.data = jsonObject;
		return holder;
	}
}
