package com.cyvirix.kubang.utils;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.cyvirix.ad.AdLocation;
import com.cyvirix.choufan.rice.RiceItem;
import com.cyvirix.contact.model.NearbyUser;
import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.ShareInfo;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.task.model.TaskData;
import com.cyvirix.task.model.TaskResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

	/**
	 * Copies each top-level entry of the JSON text onto the message as an attribute of matching
	 * type. Integer, String, Boolean, JSONArray and JSONObject values are copied. Values parsed as
	 * Long or Double, and JSONObject.NULL, match no branch and are skipped. If the text fails to
	 * parse, the message is left unchanged.
	 */
	private static void applyAttributesToMessage(EMMessage message, String attributes) {
		if (message != null && !TextUtils.isEmpty(attributes)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(attributes);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject != null) {
				Iterator<String> iterator = jsonObject.keys();
				while (iterator != null && iterator.hasNext()) {
					String key = iterator.next();
					Object value = jsonObject.opt(key);
					// A missing value ends the whole loop, so any keys still to come are not
					// copied.
					if (value == null) {
						break;
					}
					try {
						if (value instanceof Integer) {
							message.setAttribute(key, ((Integer) value).intValue());
						} else if (value instanceof String) {
							message.setAttribute(key, (String) value);
						} else if (value instanceof Boolean) {
							message.setAttribute(key, ((Boolean) value).booleanValue());
						} else if (value instanceof JSONArray) {
							message.setAttribute(key, (JSONArray) value);
						} else if (value instanceof JSONObject) {
							message.setAttribute(key, (JSONObject) value);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns null when no response object comes back, and an empty string when the response has
	 * no campaignId.
	 */
	public static String getCampaignId(String proposerId) throws JSONException {
		CommonParams params = new CommonParams();
		params.put("providerId", proposerId);
		params.put("v", "1.0");
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		String url = AppConfig.getApiHttpUrl() + "providerCampaignId?" + AppUtils.buildPlainQuery(params);
		JSONObject object = JsonRequester.getJson(url, false, "getCampaginId");
		if (object != null) {
			return object.optString("campaignId");
		}
		return null;
	}

	public static ResponseHolder<List<TableInfo>> getAttentionProviders(int pageNo, int pageSize) throws JSONException {
		CommonParams params = new CommonParams();// "我"所有关注的店
		params.put("xpos", AppPrefs.getLocationX());
		params.put("ypos", AppPrefs.getLocationY());
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		params.put("v", "1.4");
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		String url = AppConfig.getApiHttpUrl() + "attentionProvider?" + AppUtils.buildPlainQuery(params);
		JSONObject obj = JsonRequester.getJson(url, false, "loadShopAttention");
		ResponseHolder<List<TableInfo>> result = new ResponseHolder<List<TableInfo>>();
		// "9999" is the code left in place when no response object comes back.
		result.code = "9999";
		if (obj != null) {
			result.code = obj.optString("code");
			result.message = obj.optString("msg");
			List<TableInfo> data = null;
			// Only a String "000" matches here. data stays null for any other code.
			if ("000".equals(obj.opt("code"))) {
				data = new ArrayList<TableInfo>();
				JSONArray jsonArray = obj.optJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					TableInfo tableInfo = new TableInfo();
					tableInfo.setCampaignId(jsonObject.optString("campaignId"));
					tableInfo.setProviderId(jsonObject.optString("providerId"));
					tableInfo.setProviderName(jsonObject.optString("providerName"));
					tableInfo.setIcon(jsonObject.optString("providerIcon"));
					tableInfo.setAddr(jsonObject.optString("providerAddr"));
					tableInfo.setDistance(jsonObject.optString("distance"));
					tableInfo.mDiscountText = jsonObject.optString("disDesc");
					tableInfo.setBonusText(jsonObject.optString("bonusText"));
					tableInfo.setCouponText(jsonObject.optString("couponText"));
					tableInfo.setNewDistance(jsonObject.optString("newDistance"));
					tableInfo.setIsProviderBlack(jsonObject.optInt("isProviderBlack"));
					data.add(tableInfo);
				}
			}
			result.data = data;
		}
		return result;
	}

	public static ResponseHolder<List<RobbedUser>> getRobbedMeList(int p, int s) throws JSONException {
		String api = "whoIRobbed";
		CommonParams params = new CommonParams();
		params.put("pageNo", p + "");
		params.put("pageSize", s + "");
		params.put("v", "1.0");
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		String query = AppUtils.buildPlainQuery(params);
		String url = AppConfig.getApiHttpUrl() + api + "?" + query;
		ResponseHolder<List<RobbedUser>> result = new ResponseHolder<List<RobbedUser>>();

		JSONObject responseJson = JsonRequester.getJson(url, false, "getRobedMeData");
		result.code = responseJson.optString("code");
		result.message = responseJson.optString("msg");
		JSONArray data = responseJson.optJSONArray("list");
		// data stays null when the list is missing or empty.
		if (data != null && data.length() > 0) {
			Gson gson = new Gson();
			String jsonString = data.toString();
			result.data = gson.fromJson(jsonString, new ContactListToken().getType());
		}

		return result;
	}

	public static ShareInfo getShareContent(ActionTag tag,int channel,Map<String, String> paramsMap) throws JSONException {
		CommonParams params = new CommonParams();
		params.put("v", "1.0");
		params.put("scene", ""+tag.toString());
		params.put("channel", ""+channel);
		if(paramsMap!=null&&paramsMap.size()>0){
			params.putAll(paramsMap);
		}
		// The sign is computed over every parameter already put, including the caller's extra
		// ones. Any parameter added after this line is not covered by the signature.
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		String url = AppConfig.getApiHttpUrl() + "shareContent?" + AppUtils.buildPlainQuery(params);
		JSONObject responseJson = JsonRequester.getJson(url, false, "getShareParams");
		Gson gson = new Gson();
		// Gson fills ShareInfo by field name from the whole response object.
		ShareInfo shareInfo = gson.fromJson(responseJson.toString(), ShareInfo.class);
		return shareInfo;
	}

	
	public static JSONObject reportShareSuccess(ActionTag tag,int channel,Map<String, String> paramsMap) throws JSONException {
		
		// A null tag sends nothing and returns null.
		if(tag==null){
			return null;
		}
		CommonParams params = new CommonParams();
		params.put("v", "1.0");
		params.put("scene", ""+tag.toString());
		params.put("channel", ""+channel);
		if(paramsMap!=null&&paramsMap.size()>0){
			params.putAll(paramsMap);
		}
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		String url = AppConfig.getApiUrl() + "shareSuccess?" + AppUtils.buildPlainQuery(params);
		JSONObject responseJson = JsonRequester.getJson(url, false, "notifyShareSuccess");
		return responseJson;
	}
	
	
	/**
	 * Returns null when there is no response or the code is not "000".
	 */
	public static List<TaskData> fetchTaskList() throws JSONException{
		CommonParams params = new CommonParams();
		params.put("event", "taskquery");
		params.put("method", "proxy");
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		String url = AppConfig.getAppUrl() + "campaign/task.php?" + AppUtils.buildPlainQuery(params);
		JSONObject responseObj = JsonRequester.getJson(url, false, "getTaskList");
		List<TaskData> taskList = null;
		if (responseObj != null) {
			if ("000".equals(responseObj.optString("code"))) {
				JSONArray jsonArray = responseObj.optJSONArray("list");
				Gson gson = new Gson();
				Type type = new TaskListToken().getType();
				taskList = gson.fromJson(jsonArray.toString(), type);
			}
		}
		return taskList;
	}
	
	public static TaskResponse startTask(String taskurl) throws JSONException{
		TaskResponse taskResponse = new TaskResponse();
		// An empty task URL sends no request and reports code "9999".
		if(TextUtils.isEmpty(taskurl)){
			taskResponse.code = "9999";
		}else{
			String url = AppUtils.appendSignedQuery(taskurl);
			JSONObject responseObj = JsonRequester.getJson(url, false, "startTaskCallBack");
			taskResponse.code = responseObj.optString("code");
			taskResponse.message = responseObj.optString("msg");
			// total is filled from the backType field of the response.
			taskResponse.total = responseObj.optInt("backType");
			JSONArray array = responseObj.optJSONArray("list");
			// Only the first list entry is parsed; any further entries are ignored.
			if(array!=null&&array.length()>0){
				Gson gson = new Gson();
				JSONObject jsonObject = array.optJSONObject(0);
				String jsonTask = jsonObject.toString();
				
				taskResponse.data = gson.fromJson(jsonTask,TaskData.class);
			}
		}
		return taskResponse;
	}
	
	

	public static ResponseHolder<List<RiceItem>> getRaiseAroundUsers(String providerId , String productId)
			throws JSONException {
		String api = "raiseAround";
		CommonParams params = new CommonParams();
		params.put("v", "1.0");
		params.put("gameId", productId);
		params.put("providerId", providerId);
		String userSig = AppPrefs.getUserSig();
		// With no stored user sig, the request is signed with the fixed key "kubang" instead.
		if(TextUtils.isEmpty(userSig)){
			userSig = "kubang";
		}
		params.put("sign", AppUtils.signMd5(params, userSig));
		String query = AppUtils.buildPlainQuery(params);
		String url = AppConfig.getApiHttpUrl() + api + "?" + query;
		JSONObject obj = JsonRequester.getJson(url, false, "getBegedUsers");
		ResponseHolder<List<RiceItem>> result = new ResponseHolder<List<RiceItem>>();
		result.code = obj.optString("code");
		result.message = obj.optString("msg");
		JSONArray array = obj.optJSONArray("list");
		if (array != null) {
			Gson gson = new Gson();
			Type type = new RiceListToken().getType();
			result.data = gson.fromJson(array.toString(), type);
		}
		return result;

	}

	/**
	 * Returns the raise-around list with nearby users appended, taking its code and message from
	 * the raise-around call only. The result of the nearby call, taken from page 1 with 30
	 * entries, only adds rows.
	 */
	public static ResponseHolder<List<RiceItem>> getRaiseAroundUsersWithNearby(String providerId,String campaignId) throws JSONException {
		ResponseHolder<List<RiceItem>> beggedListholder = getRaiseAroundUsers(providerId,campaignId);
		ResponseHolder<List<NearbyUser>> nearList = fetchNearPeople(AppPrefs.getLocationX(), AppPrefs.getLocationY(),
				1, 30, false);
		List<RiceItem> begedList = beggedListholder.data;
		List<NearbyUser> nearUsers = nearList.data;
		if (begedList == null) {
			begedList = new ArrayList<RiceItem>();
		}
		if (nearUsers != null && nearUsers.size() > 0) {
			// The size is read before anything is appended, so a nearby user is checked only
			// against entries the server returned. Example: 3 returned entries and 5 nearby users,
			// one of them an ad and one with a matching userId, give 3 new rows, 6 in all.
			int forLength = begedList.size();
			for (NearbyUser nearbyUser : nearUsers) {
				// Ad entries from the nearby list are never merged.
				if(nearbyUser.isForAd()){
					continue;
				}
				boolean isExist = false;
				for (int i = 0; i < forLength; i++) {
					RiceItem riceItem = begedList.get(i);
					if(riceItem.userId!=null&&riceItem.userId.equals(nearbyUser.userId)){
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					RiceItem riceItem = new RiceItem();
					riceItem.parseFromNearPeople(nearbyUser);
					begedList.add(riceItem);
				}
			}
		}
		beggedListholder.data = begedList;
		return beggedListholder;
	}

	/**
	 * 举报用户
	 * 
	 * @throws JSONException
	 */
	public static ResponseHolder<JSONObject> reportUser(String fromHxId,
			String content, String msgId, String reportCategory)
			throws JSONException {
		String api = "reportAndComplaint";
		CommonParams params = new CommonParams();
		params.put("v", "1.0");
		params.put("reportedUserId", fromHxId);
		params.put("content", content);
		params.put("reportTypeId", "0");
		params.put("msgId", msgId);
		params.put("reportCategory", reportCategory);
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		// Parameters are posted as form pairs, not placed in the URL.
		String url = AppConfig.getApiHttpUrl() + api;
		JSONObject obj = JsonRequester.postJson(url,
				AppUtils.toNameValuePairs(params), true, "reportUser");
		ResponseHolder<JSONObject> result = new ResponseHolder<JSONObject>();
		result.code = obj.optString("code");
		result.message = obj.optString("msg");
		result.data = obj;
		return result;
	}
	
	
	/**
	 * Nothing is thrown to the caller; any failure, including a null appLoc, is only logged. With
	 * isAppContext the upload runs on a new thread. Otherwise it blocks the calling thread. This
	 * request carries no sign.
	 */
	public static void reportAdClick(boolean isAppContext,String id,AdLocation appLoc){
		try {
			CommonParams params = new CommonParams();
			params.put("v", "1.0");
			params.put("id", id);
			params.put("appLoc", appLoc.toString());
			String url = AppConfig.getAdUrl() + "ad/click?" + AppUtils.buildPlainQuery(params);
			if(isAppContext){
				new Thread(new AdClickUploadTask(url)).start();
			}else{
				JsonRequester.getJson(url, true, "upLoadAdClick");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public static StringRequest getSquareList(String viewerType,String msgId,boolean isHot,String topMsgId,String orientation,String  pageSize,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("pageSize", pageSize);
		params.put("msgId", msgId);
		params.put("isHot", isHot?"1":"0");
		params.put("topMsgId", topMsgId);
		params.put("orientation", orientation);
		params.put("viewerType", viewerType);
		params.put("callType", "android");
		params.put("uuid",AppPrefs.getImei());
		params.put("returnType", "json");
		params.put("v", "1.0");
		try {
			// Logged-out users get the same fixed signing key as in getRaiseAroundUsers.
			if(AppPrefs.isLoggedIn()){
				params.put("sign", AppUtils.signMd5(params,
						AppPrefs.getUserSig()));
			}else{
				params.put("sign", AppUtils.signMd5(params,
						"kubang"));
			}
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()+"getSquareList"+"?"+AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(Method.GET, url, listener, errorListener);
		// Timeout is 15000 ms with one retry. With Volley's default multiplier of 1, the retry
		// waits 15000 + 15000 × 1 = 30000 ms, so a call can take about 45 s before errorListener
		// fires.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return request;
	}
	
	public static StringRequest getFollowList(String viewerType,String msgId,String orientation,String pageSize,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("pageSize", pageSize);
		params.put("msgId", msgId);
		params.put("orientation", orientation);
		params.put("viewerType", viewerType);
		params.put("callType", "android");
		params.put("uuid",AppPrefs.getImei());
		params.put("returnType", "json");
		params.put("v", "1.0");
		try {
			params.put("sign", AppUtils.signMd5(params,
					AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url  = AppConfig.getApiHttpUrl()+"getFollowList"+"?"+AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(Method.GET, url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return request;
	}
	
	public static StringRequest getGroupDetail(String viewerType,String groupHxId,String msgId,String pageSize,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId",AppPrefs.getUserId());
		params.put("pageSize", pageSize);
		params.put("msgId", msgId);
		params.put("viewerType", viewerType);
		params.put("groupHxId", groupHxId);
		params.put("callType", "android");
		params.put("uuid",AppPrefs.getImei());
		params.put("returnType", "json");
		params.put("v", "1.0");
		try {
			params.put("sign", AppUtils.signMd5(params,
					AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()+"groupDetail"+"?"+AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(Method.GET, url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return request;
	}
	
	public static StringRequest topGroupMoment(String groupHxId,String msgId,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("msgId", msgId);
		params.put("groupHxId", groupHxId);
		params.put("callType", "android");
		params.put("uuid",AppPrefs.getImei());
		params.put("returnType", "json");
		params.put("v", "1.0");
		try {
			params.put("sign", AppUtils.signMd5(params,
					AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()+"topTheGroupMoment"+"?"+AppUtils.buildPlainQuery(params);
		// No retry policy is set here, so Volley's default applies.
		return  new StringRequest(Method.GET, url, listener, errorListener);
	}
	
	public static StringRequest likeMoment(String msgId,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("msgId", msgId);
		params.put("callType", "android");
		params.put("uuid",AppPrefs.getImei());
		params.put("returnType", "json");
		params.put("v", "1.0");
		try {
			params.put("sign", AppUtils.signMd5(params,AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()+"like"+"?"+AppUtils.buildPlainQuery(params);
		return  new StringRequest(Method.GET, url, listener, errorListener);
	}
	
	public static StringRequest cancelLikeMoment(String msgId,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("msgId", msgId);
		params.put("callType", "android");
		params.put("uuid",AppPrefs.getImei());
		params.put("returnType", "json");
		params.put("v", "1.0");
		try {
			params.put("sign", AppUtils.signMd5(params,AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()+"cancelLike"+"?"+AppUtils.buildPlainQuery(params);
		return  new StringRequest(Method.GET, url, listener, errorListener);
	}
	
	
	public static StringRequest getTransactionRecords(int pageNo,int pageSize,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("uuid",AppPrefs.getImei());
		try {
			// When not logged in, no sign parameter is sent at all.
			if(AppPrefs.isLoggedIn()){
				params.put("sign", AppUtils.signMd5(params,AppPrefs.getUserSig()));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()+"transactionRecord"+"?"+AppUtils.buildPlainQuery(params);
		return  new StringRequest(Method.GET, url, listener, errorListener);
	}
	
	public static StringRequest getTransactionDetail(String transactionId,String orderId,String consumeType,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("transactionId", transactionId);
		params.put("orderId", orderId);
		// consumeType is a String, so String.valueOf(Object) applies and a null is sent as the
		// text "null".
		params.put("consumeType", String.valueOf(consumeType));
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("uuid",AppPrefs.getImei());
		try {
			if(AppPrefs.isLoggedIn()){
				params.put("sign", AppUtils.signMd5(params,AppPrefs.getUserSig()));
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()+"transactionDetail"+"?"+AppUtils.buildPlainQuery(params);
		return  new StringRequest(Method.GET, url, listener, errorListener);
	}
	
	
	public static StringRequest publishMoment(Listener<String> listener,ErrorListener errorListener,String entryType,String groupHxId,String content,String atedUserList,String topicIdList,String picList,int picData,String videoData,String publisherType,boolean isLocationOpen){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("content", content);
		params.put("entryType", entryType);
		params.put("requestType", "1");
		params.put("groupHxId",groupHxId);
		params.put("topicIdList", topicIdList);
		params.put("videoData", videoData);
		// confirm is sent only when location is on, and is absent otherwise.
		if(isLocationOpen){
			params.put("confirm", "1");
		}
		params.put("picData", String.valueOf(picData));
		params.put("picList", picList);
		params.put("publisherType", publisherType);
		params.put("atedUserList", atedUserList);
		params.put("xpos",AppPrefs.getLocationX());
		params.put("ypos",AppPrefs.getLocationY());
		// City and street fall back to empty strings when nothing is stored.
		params.put("city",AppPrefs.getString(KzhuoApplication.getInstance(),"baidu_location_cityaddr", ""));
		params.put("street",AppPrefs.getString(KzhuoApplication.getInstance(),"baidu_location_streetaddr", ""));
		params.put("callType", "android");
		params.put("uuid",AppPrefs.getImei());
		params.put("v", "1.1");
		params.put("returnType", "json");
			try {
				params.put("sign", AppUtils.signMd5(params,AppPrefs.getUserSig()));
			} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		String url =AppConfig.getApiHttpUrl()+"publish"+"?";
        // The parameters travel in the POST body, so the URL carries an empty query after the "?".
        PostParamsRequest request = new PostParamsRequest(Method.POST, url, listener, errorListener, params);
        
    	// Zero retries means a timed-out publish is never sent a second time by this request.
    	request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
       return request;
	}
	
}
