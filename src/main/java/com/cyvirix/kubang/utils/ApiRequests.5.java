package com.cyvirix.kubang.utils;
import android.text.TextUtils;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.google.gson.Gson;
import com.cyvirix.choufan.rice.RiceBegRecord;
import com.cyvirix.choufan.rice.RiceCancelInfo;
import com.cyvirix.choufan.rice.RiceGameType;
import com.cyvirix.contact.model.GiftRecord;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.prefs.AppPrefs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request builders for beg and rice-game actions, bonus and transfer calls,
 * visitor and shop-collection lists, user info lookups, and chat message sync
 * with its message-body conversion.
 */
public class ApiRequests {

	public static ResponseHolder<List<GiftRecord>> getBegUsers(
			int pageNo) throws JSONException {
		ParamMap param = new ParamMap();
		param.put("v", "3.0");
		param.put("method", "myBegUser");
		param.put("pageNo", "" + pageNo);
		param.put("pageSize", "" + 15);
		String sign = UrlSigner.signMd5(param, AppPrefs.getUserSig());
		param.put("sign", sign);
		JSONObject result = JsonRequester
				.getJson(ApiHost.getAppUrl() + "campaign/beg.php?"
						+ UrlSigner.buildQueryString(param), false,
						"getUseBeged");

		ResponseHolder<List<GiftRecord>> ret = new ResponseHolder<List<GiftRecord>>();
		ret.code = result.optString("code");
		ret.message = result.optString("msg");
		JSONObject data = result.optJSONObject("data");
		if (data != null) {
			JSONArray begUsers = data.optJSONArray("myBegUser");
			if (begUsers != null && begUsers.length() != 0) {
				Type type = new ContactEntryListToken().getListType();
				ret.data = new Gson().fromJson(begUsers.toString(), type);
			}
		}
		return ret;
	}

	public static ResponseHolder<List<RiceGameType>> getGameTypes(String providerId)
			throws JSONException {
		ParamMap param = new ParamMap();
		param.put("v", "3.0");
		param.put("method", "gameType");
		param.put("providerId", providerId);
		String sign = UrlSigner.signMd5(param, AppPrefs.getUserSig());
		param.put("sign", sign);
		JSONObject result = JsonRequester
				.getJson(ApiHost.getAppUrl() + "campaign/beg.php?"
						+ UrlSigner.buildQueryString(param), false,
						"getRiceMoneys");
		ResponseHolder<List<RiceGameType>> ret = new ResponseHolder<List<RiceGameType>>();
		ret.code = result.optString("code");
		ret.message = result.optString("msg");
		if ("000".equals(ret.code)) {
			JSONObject data = result.optJSONObject("data");
			if (data != null) {
				JSONObject gameTypes = data.optJSONObject("gameTypes");
				if (gameTypes != null) {
					List<RiceGameType> types = new ArrayList<RiceGameType>();
					Iterator<String> keys = gameTypes.keys();
					Gson gson = new Gson();
					while (keys.hasNext()) {
						String key = keys.next();
						JSONObject gameType = gameTypes.optJSONObject(key);
						RiceGameType type = gson.fromJson(
								gameType.toString(), RiceGameType.class);
						type.gameTypeId = key;
						types.add(type);
					}
					ret.data = types;
				}
			}
		}
		return ret;
	}
	
	public static ResponseHolder<RiceCancelInfo> addBeg(String providerId,String gameType,
			String begMsg, String begExplain,boolean confirm)
			throws UnsupportedEncodingException, JSONException {
		ParamMap param = new ParamMap();
		param.put("v", "3.0");
		param.put("method", "addBeg");
		param.put("providerId", providerId);
		param.put("gameType", gameType);
		if(begMsg!=null)
			param.put("begMsg", begMsg);
		if(begExplain!=null)
			param.put("begExplain", begExplain);
		if(confirm)
			param.put("confirm", "1");
		String sign = UrlSigner.signMd5(param, AppPrefs.getUserSig());
		param.put("sign", sign);
		if(begMsg!=null)
			param.put("begMsg", URLEncoder.encode(begMsg, "UTF-8"));
		if(begExplain!=null)
			param.put("begExplain", URLEncoder.encode(begExplain, "UTF-8"));

		JSONObject result = JsonRequester
				.getJson(ApiHost.getAppUrl() + "campaign/beg.php?"
						+ UrlSigner.buildQueryString(param), false,
						"createRice");
		ResponseHolder<RiceCancelInfo> ret = new ResponseHolder<RiceCancelInfo>();
		ret.code = result.optString("code");
		ret.message = result.optString("msg");
		try{
		JSONObject data = result.optJSONObject("data");
		if (data != null) {
			JSONObject begInfo = data.optJSONObject("begInfo");
			if (begInfo != null) {
				Gson gson = new Gson();
				ret.data = gson.fromJson(begInfo.toString(),
						RiceCancelInfo.class);
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	public static JSONObject begFriend(String giveUserId,String topId, boolean confirm) throws JSONException{
		ParamMap param = new ParamMap();
		param.put("method", "beg");
		param.put("giveUserId", giveUserId);
		param.put("topid", topId);
		if (confirm)
			param.put("confirm", "1");
		param.put("v", "3.0");
		String sign = UrlSigner.signMd5(param, AppPrefs.getUserSig());
		param.put("sign", sign);
		return JsonRequester.getJson(ApiHost.getAppUrl()+ "campaign/beg.php?"
				+ UrlSigner.buildQueryString(param), false, "begFriend");
	}
	
	public static JSONObject getConsumedPeople(String pageNo, String providerId,
			int type) throws JSONException {
		Map<String, String> kzhuoParams = new HashMap<String, String>();
		kzhuoParams.put("uuid", AppPrefs.getImei());
		kzhuoParams.put("returnType", "json");
		kzhuoParams.put("providerId", providerId);
		kzhuoParams.put("callType", "android");
		kzhuoParams.put("v", "1.0");
		kzhuoParams.put("pageNo", pageNo);
		kzhuoParams.put("pageSize", "10");
		String sign = UrlSigner.signMd5(kzhuoParams, "kubang");
		kzhuoParams.put("sign", sign);
		String kzhuoUrl = null;
		
		switch (type) {
		case 1:
			kzhuoUrl =  ApiHost.getApiHttpUrl() + "consumedPeople?"
					+ UrlSigner.buildQueryString(kzhuoParams);
			break;
		case 2:
			kzhuoUrl =  ApiHost.getApiHttpUrl() + "raisingPeople?"
					+ UrlSigner.buildQueryString(kzhuoParams);
			break;
		default:
			break;
		}

	return	JsonRequester.getJson(kzhuoUrl, false, "consumedPeople");
	}
	
	public static JSONObject getBonusChart() throws JSONException {
		Map<String, String> kzhuoParams = new HashMap<String, String>();
		kzhuoParams.put("userId", AppPrefs.getUserId());
		kzhuoParams.put("callType", "android");
		kzhuoParams.put("v", "1.1");
		kzhuoParams.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		String sign = UrlSigner.signMd5(kzhuoParams, AppPrefs.getStringDefault(
				KzhuoApplication.getInstance(), "user_sig"));
		kzhuoParams.put("sign", sign);
		String kzhuo_url = ApiHost.getApiHttpUrl()
				+ "bonusChart?"
				+ UrlSigner.buildQueryString(kzhuoParams);
		return JsonRequester.getJson(kzhuo_url, false, "bonusChart");
	}
	
	public static JSONObject transfer(String amt, String id, String providerId)
			throws JSONException {
		ParamMap param = new ParamMap();
		param.put("method", "transfer");
		param.put("v", "3.0");
		param.put("callType", "android");
		param.put("amt", amt);
		param.put("id", id);
		param.put("providerId", providerId);
		param.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		String sign = UrlSigner.signMd5(param,
				AppPrefs.getUserSig());
		param.put("sign", sign);
		String kzhuo_url = ApiHost.getAppUrl()+ "campaign/baoxiang.php?"
				+ UrlSigner.buildQueryString(param);
		return JsonRequester.getJson(kzhuo_url, false, "CanKimsVolumes");

	}
	
	public static ResponseHolder<RiceBegRecord> getCurrentGame(
			String giveUserId) throws JSONException {
		Map<String, String> kzhuoParams = new HashMap<String, String>();
		kzhuoParams.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		kzhuoParams.put("userId", giveUserId);
		kzhuoParams.put("method", "curGame");
		kzhuoParams.put("callType", "android");
		kzhuoParams.put("v", "3.0");
		String sign = UrlSigner.signMd5(kzhuoParams, "kubang");
		kzhuoParams.put("sign", sign);
		String url = ApiHost.getAppUrl()+ "campaign/beg.php?"
				+ UrlSigner.buildQueryString(kzhuoParams);
		JSONObject result = JsonRequester
				.getJson(url, false, "FriendsChouFan");


		ResponseHolder<RiceBegRecord> ret = new ResponseHolder<RiceBegRecord>();
		ret.code = result.optString("code");
		ret.message = result.optString("msg");
		JSONObject data = result.optJSONObject("data");
		if (data != null) {
			JSONObject myUseBeg = data.optJSONObject("myGame");
			if (myUseBeg != null) {
				Gson gson = new Gson();
				ret.data = gson.fromJson(myUseBeg.toString(),
						RiceBegRecord.class);
			}
		}
		return ret;
	}
	
	public static JSONObject getWhoRobbedMe(int pageNo,
			int pageSize) throws JSONException {
		Map<String, String> kzhuoParams = new HashMap<String, String>();
		kzhuoParams.put("userId", AppPrefs.getUserId());
		kzhuoParams.put("pageNo", "" + pageNo);
		kzhuoParams.put("pageSize", "10");
		kzhuoParams.put("callType", "android");
		kzhuoParams.put("v", "1.1");
		kzhuoParams.put("returnType", "json");
		kzhuoParams.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		kzhuoParams.put("appV", UrlSigner.getVersionName(KzhuoApplication.getInstance()));
		String sign = UrlSigner.signMd5(kzhuoParams, AppPrefs.getUserSig());
		List<NameValuePair> params = UrlSigner.toSignedNameValuePairs(
				kzhuoParams, sign);
		JSONObject jo = JsonRequester.postJson(ApiHost.getApiHttpUrl()
				+ "whoRobbedMe", params, false, "getRecentVisitors");
		return jo;
	}
	
	public static JSONObject getAttentionMePeople(int pageNo)
			throws JSONException {
		Map<String, String> kzhuoParams = new HashMap<String, String>();
		kzhuoParams.put("userId", AppPrefs.getUserId());
		kzhuoParams.put("pageNo", "" + pageNo);
		kzhuoParams.put("pageSize", "10");
		kzhuoParams.put("callType", "android");
		kzhuoParams.put("v", "1.1");
		kzhuoParams.put("returnType", "json");
		kzhuoParams.put("appV", "3.3.0");
		kzhuoParams.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		String sign = UrlSigner.signMd5(kzhuoParams, AppPrefs.getUserSig());
		List<NameValuePair> params = UrlSigner.toSignedNameValuePairs(
				kzhuoParams, sign);
		return JsonRequester.postJson(ApiHost.getApiHttpUrl()
				+ "attentionMePeople", params, false, "getRecentVisitors");

	}
	
	public static JSONObject setShopCollection(String providerId, boolean isCollect, String type) throws JSONException{
		ParamMap params = new ParamMap();
		params.put("providerId", providerId);
		params.put("v", "1.1");
		params.put("attentionType", type);
		String sign = UrlSigner.signMd5(params, AppPrefs.getUserSig());
		params.put("sign", sign);
		String kzhuo_url = null;
		if (isCollect) {
			kzhuo_url = ApiHost.getApiHttpUrl() + "collectProvider?"
					+ UrlSigner.buildPlainQuery(params);
		} else {
			kzhuo_url = ApiHost.getApiHttpUrl() + "cancelProvider?"
					+ UrlSigner.buildPlainQuery(params);
		}
		return JsonRequester.getJson(kzhuo_url, false, "setShopCollection");
	}
	
	public static StringRequest buildShopCollectionRequest(String providerId, boolean isCollect,String type, Listener<String> listener, ErrorListener errorListener) {
		ParamMap params = new ParamMap();
		params.put("providerId", providerId);
		params.put("v", "1.1");
		params.put("attentionType", type);
		try {
			String sign = UrlSigner.signMd5(params, AppPrefs.getUserSig());
			params.put("sign", sign);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String kzhuo_url = null;
		if (isCollect) {
			kzhuo_url = ApiHost.getApiHttpUrl() + "collectProvider?"
					+ UrlSigner.buildPlainQuery(params);
		} else {
			kzhuo_url = ApiHost.getApiHttpUrl() + "cancelProvider?"
					+ UrlSigner.buildPlainQuery(params);
		}
		StringRequest request = new StringRequest(kzhuo_url, listener, errorListener);
		return request;
		
	}
	
	public static JSONObject getUsersInfo(List<String> userIds)
			throws JSONException {
		HashMap<String, String> params = new HashMap<String, String>();
		JSONObject jo = null;
		if(userIds!=null&&userIds.size()>0){
			StringBuilder userBuilder = new StringBuilder();
			for(String userId : userIds){
				userBuilder.append(userId).append(",");
			}
			userBuilder.deleteCharAt(userBuilder.length()-1);
			params.put("hxUserIds", userBuilder.toString());
			params.put("callType", "android");
			params.put("v", "1.0");
			params.put("uuid", AppPrefs.getImei());
			String sign = "";
			if (AppPrefs.isLoggedIn()) {
				params.put("userId", AppPrefs.getUserId());
				sign = UrlSigner.signMd5(params, AppPrefs.getUserSig());
			} else {
				sign = UrlSigner.signMd5(params, "kubang");
			}
			params.put("sign", sign);
			jo = JsonRequester.getJson(ApiHost.getApiHttpUrl() + "usersInfo?"
					+ UrlSigner.buildQueryString(params), false, "userInfo");
		}
		return jo;
	}
	
	public static StringRequest buildUserInfoRequest(String userId, String xpos, String ypos, Listener<String> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new ParamMap();
		params.put("userId1", userId);//userId是当前用户id，userId1是你将要查看的好友或附近的人
		params.put("userId", AppPrefs.getUserId());
		params.put("callType", "android");
		params.put("v", "1.6");
		params.put("uuid", AppPrefs.getImei());
		params.put("xpos", xpos);
		params.put("ypos", ypos);
		try {
			String sign = null;
			if (AppPrefs.isLoggedIn()) {
				params.put("userId", AppPrefs.getUserId());
				sign = UrlSigner.signMd5(params, AppPrefs.getUserSig());
			} else {
				sign = UrlSigner.signMd5(params, "kubang");
			}
			params.put("sign", sign);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl()
				+ "userInfo?"
				+ UrlSigner.buildPlainQuery(params);
		StringRequest request = new StringRequest(Method.GET, url, listener, errorListener);
		return request;
	}
	
	public static JSONObject updateNote(String userId, String noteName)
			throws JSONException {
		Map<String, String> params = new ParamMap();
		params.put("tagUserId", userId);
		params.put("noteName", noteName);
		params.put("v", "1.1");
		String sign = UrlSigner.signMd5(params, AppPrefs.getUserSig());
		params.put("sign", sign);
		JSONObject jo = JsonRequester.postJson(ApiHost.getApiHttpUrl()
				+ "updateNickName", UrlSigner.toAllNameValuePairs(params),
				false, "updateNote");

		return jo;
	}
	
	public static List<EMMessage> syncChatMessages(String to, String msgId)
			throws JSONException {
		Map<String, String> params = new ParamMap();
		String myUserId = AppPrefs.getStringDefault(KzhuoApplication.getInstance(),
				"hxuserid");
		params.put("from", myUserId);
		params.put("to", to);
		params.put("msgId", msgId);
		params.put("v", "1.0");
		params.put("sign", UrlSigner.signMd5(params, AppPrefs.getUserSig()));
		JSONObject jsonObject = JsonRequester.getJson(ApiHost.getApiHttpUrl() + "chatMessages?"
				+ UrlSigner.buildPlainQuery(params), false, "syncChatData");
		if (jsonObject != null) {
			if ("000".equals(jsonObject.optString("code"))) {
				JSONArray msgArray = jsonObject.optJSONArray("list");
				if (msgArray != null) {
					List<EMMessage> list = new ArrayList<EMMessage>(
							msgArray.length());
					List<EMMessage> emMessages = new ArrayList<EMMessage>(msgArray.length());
					for (int i = 0; i < msgArray.length(); i++) {
						try {
							JSONObject msgObj = msgArray.optJSONObject(i);
							String from = msgObj.optString("from");
							String to2 = msgObj.optString("to");
							boolean receive = myUserId.equals(to2);
							JSONObject bodies = msgObj.optJSONObject("bodies");
							String typeTag = bodies.optString("type");
							EMMessage.Type type = EMMessage.Type.TXT;
							if ("txt".equalsIgnoreCase(typeTag)) {
								type = EMMessage.Type.TXT;
							} else if ("img".equalsIgnoreCase(typeTag)
									) {
								type = EMMessage.Type.IMAGE;
							} else if ("audio".equalsIgnoreCase(typeTag)) {
								type = EMMessage.Type.VOICE;
							} else if ("loc".equalsIgnoreCase(typeTag)) {
								type = EMMessage.Type.LOCATION;
							} else if ("video".equalsIgnoreCase(typeTag)) {
								type = EMMessage.Type.VIDEO;
							} else if ("file".equalsIgnoreCase(typeTag)) {
								type = EMMessage.Type.FILE;
							}
							EMMessage emMessage = receive ? EMMessage
									.createReceiveMessage(type) : EMMessage
									.createSendMessage(type);
							try {
								String chat_type = msgObj
										.optString("chat_type");
								if ("groupchat".equalsIgnoreCase(chat_type))
									emMessage
											.setChatType(ChatType.GroupChat);
								else
									emMessage.setChatType(ChatType.Chat);
							} catch (Exception e) {
								e.printStackTrace();
							}
							emMessage.setFrom(from);
							emMessage.setTo(to2);
							String serverMsgId = msgObj.optString("msgId");
							emMessage.setMsgId(serverMsgId);
							emMessage.status = Status.SUCCESS;
							emMessage.setMsgTime(msgObj.optLong("hxReceiveTime"));
							fillMessageBody(emMessage, bodies, type);
							applyAttributesToMessage(emMessage, msgObj.optString("ext"));
							emMessages.add(emMessage);
							list.add(emMessage);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					EMChatManager.getInstance().importMessages(emMessages);
					return list;
				}
			}
		}
		return null;
	}
	
	public static List<EMMessage> syncGroupChatMessages(
			String groupId, String msgId)
			throws JSONException {
		Map<String, String> params = new ParamMap();
		params.put("groupId", groupId);
		params.put("msgId", msgId);
		params.put("v", "3.1");
		params.put("sign", UrlSigner.signMd5(params, AppPrefs.getUserSig()));
		JSONObject jsonObject = JsonRequester.getJson(ApiHost.getApiHttpUrl() + "groupChatMessages?"
				+ UrlSigner.buildPlainQuery(params), false, "syncChatData");
		if (jsonObject != null) {
			if ("000".equals(jsonObject.optString("code"))) {
				JSONArray msgArray = jsonObject.optJSONArray("list");
				if (msgArray != null) {
					List<EMMessage> list = new ArrayList<EMMessage>(
							msgArray.length());
					List<EMMessage> emMessages = new ArrayList<EMMessage>(msgArray.length());
					String myUserId = AppPrefs.getStringDefault(
							KzhuoApplication.getInstance(), "hxuserid");
					for (int i = 0; i < msgArray.length(); i++) {
						try {
							JSONObject msgObj = msgArray.optJSONObject(i);
							String from = msgObj.optString("from");
							String to = msgObj.optString("to");
							boolean send = myUserId.equals(from);
							JSONObject bodies = msgObj.optJSONObject("bodies");
							String typeTag = bodies.optString("type");
							EMMessage.Type type = EMMessage.Type.TXT;
							if ("txt".equalsIgnoreCase(typeTag)) {
								type = EMMessage.Type.TXT;
							} else if ("img".equalsIgnoreCase(typeTag)
									) {
								type = EMMessage.Type.IMAGE;
							} else if ("audio".equalsIgnoreCase(typeTag)) {
								type = EMMessage.Type.VOICE;
							} else if ("loc".equalsIgnoreCase(typeTag)) {
								type = EMMessage.Type.LOCATION;
							} else if ("video".equalsIgnoreCase(typeTag)) {
								type = EMMessage.Type.VIDEO;
							} else if ("file".equalsIgnoreCase(typeTag)) {
								type = EMMessage.Type.FILE;
							}
							EMMessage emMessage = send ? EMMessage
									.createSendMessage(type) : EMMessage
									.createReceiveMessage(type);
							emMessage.setChatType(ChatType.GroupChat);
							emMessage.setFrom(from);
							emMessage.setTo(to);
							String serverMsgId = msgObj.optString("msgId");
							emMessage.setMsgId(serverMsgId);
							emMessage.status = Status.SUCCESS;
							emMessage.setMsgTime(msgObj.optLong("hxReceiveTime"));
							fillMessageBody(emMessage, bodies, type);
							applyAttributesToMessage(emMessage, msgObj.optString("ext"));
							emMessages.add(emMessage);
							list.add(emMessage);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					EMChatManager.getInstance().importMessages(emMessages);
					return list;
				}
			}
		}
		return null;
	}
	
	private static void fillMessageBody(EMMessage emMessage,
			JSONObject bodies, EMMessage.Type type) {
		if (emMessage == null || bodies == null) {
			return;
		}
		String content = null;
		switch (type) {
		case TXT:
			content = bodies.optString("msg");
			TextMessageBody textBody = new TextMessageBody(content);
			emMessage.addBody(textBody);
			break;
		case IMAGE:
			ImageMessageBody imageBody = new ImageMessageBody();
			imageBody.setFileName(bodies.optString("filename"));
			String url = bodies.optString("url");
			imageBody.setRemoteUrl(url);
			String thumb = bodies.optString("thumb");
			// without a thumbnail, the full image URL is used instead
			if (!TextUtils.isEmpty(thumb)) {
				imageBody.setThumbnailUrl(thumb);
			} else {
				imageBody.setThumbnailUrl(url);
			}
			imageBody.setSecret(bodies.optString("secret"));
			imageBody.setThumbnailSecret(bodies.optString("thumb_secret"));
			emMessage.addBody(imageBody);
			break;
		case VIDEO:
			VideoMessageBody videoBody = new VideoMessageBody();
			videoBody.setFileName(bodies.optString("filename"));
			videoBody.setThumbnailUrl(bodies.optString("thumb"));
			videoBody.setSecret(bodies.optString("secret"));
			videoBody.setVideoFileLength(bodies.optLong("file_length"));
			videoBody.setThumbnailSecret(bodies.optString("thumb_secret"));
			videoBody.setRemoteUrl(bodies.optString("url"));
			
			emMessage.addBody(videoBody);
			break;
		case LOCATION:
			String locaddr = bodies.optString("addr");
			double lat = bodies.optDouble("lat");
			double lng = bodies.optDouble("lng");
			LocationMessageBody locBody = new LocationMessageBody(locaddr,
					lat, lng);
			emMessage.addBody(locBody);
			break;
		case VOICE:
			File lf = new File("");
			int length = bodies.optInt("length");
			VoiceMessageBody voiceBody = new VoiceMessageBody(lf, length);
			voiceBody.setFileName(bodies.optString("filename"));
			voiceBody.setRemoteUrl(bodies.optString("url"));
			voiceBody.setSecret(bodies.optString("secret"));
			emMessage.addBody(voiceBody);
			emMessage.setAttribute("fromServer", true);
			emMessage.setListened(true);
			break;
		case FILE:
			FileMessageBody fileBody = new FileMessageBody() {
			};
			fileBody.setFileName(bodies.optString("filename"));
			fileBody.setRemoteUrl(bodies.optString("url"));
			fileBody.setSecret(bodies.optString("secret"));
			emMessage.addBody(fileBody);
			break;
		default:
			break;
		}
	}
}
