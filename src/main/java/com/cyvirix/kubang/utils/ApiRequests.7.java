package com.cyvirix.kubang.utils;

import android.text.TextUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupInfo2;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.prefs.AppPrefs;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

// Builds the signed request objects for message, reply, topic and group calls.
// Each "if (false) throw" line keeps the catch clauses after it legal.
public class ApiRequests  {


	/**
	 * 用户删除消息
	 * 
	 * @param msgId
	 * @param groupHxId
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest deleteMessage(String msgId, String groupHxId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// Every entry must be put before the sign line. signMd5 covers only what is in the map at
		// that moment, so a parameter added after it would be sent unsigned.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("msgId", msgId);
		params.put("groupHxId", groupHxId);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			// This call always signs with the user's sig and has no logged-out fallback. If
			// signing throws, the trace is printed and the request is still built, just without a
			// sign entry.
			params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The three-argument StringRequest is Volley's GET, so every parameter, sign included,
		// travels in the query string.
		String url = ApiHost.getApiHttpUrl() + "delMsg?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);

		return request;
	}

	/**
	 * 获取某用户的发表的消息列表
	 * 
	 * @param listener
	 * @param errorListener
	 * @param viewUserId
	 * @param pageSizeTemp
	 * @param msgId
	 * @param action
	 *            up:查询msgId之后的数据。down:查询msgId之前的数据。
	 */
	public static StringRequest getUserMessageList(Response.Listener<String> listener, Response.ErrorListener errorListener, String viewUserId, String pageSizeTemp, String msgId, String action) {
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("viewUserId", viewUserId);
		String pageSize = "20";
		// TextUtils.isEmpty is true for both null and "", so either one gives the default. For
		// example, "" sends pageSize=20 and "50" sends pageSize=50.
		if (!TextUtils.isEmpty(pageSizeTemp)) {
			pageSize = pageSizeTemp;
		}
		params.put("pageSize", pageSize);
		params.put("msgId", msgId);
		params.put("orientation", action);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.1");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			// Logged-in callers sign with their own sig. Otherwise the fixed key string below is
			// used, so this list can still be requested without a session.
			if (AppPrefs.isLoggedIn()) {
				params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
			} else {
				params.put("sign", AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER"));
			}
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "getUserMsgList?" + AppUtils.buildPlainQuery(params);
		// Passing GET explicitly matches the three-argument constructor used elsewhere.
		StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
		// This allows a 15000 ms first attempt and one retry. With a multiplier of 1.0, Volley
		// grows the timeout by 15000 * 1.0, so the retry waits 30000 ms, about 45 s in the worst
		// case.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		return request;
	}

	/**
	 * 查询@我的列表
	 * 
	 * @param pageSize
	 * @param replyId
	 * @param action
	 *            up:查询msgId之后的数据。down:查询msgId之前的数据。
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest getAtedMeList(String pageSize, String replyId, String action, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// pageSize is sent exactly as given here. Unlike getUserMessageList, an empty value does
		// not fall back to "20".
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("pageSize", pageSize);
		params.put("replyId", replyId);
		params.put("orientation", action);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "atedMeList?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		return request;
	}

	/**
	 * 查询回复我的列表
	 * 
	 * @param pageSize
	 * @param replyId
	 * @param action
	 *            up:查询msgId之后的数据。down:查询msgId之前的数据。
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest getReplyMeList(String pageSize, String replyId, String action, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// This uses the same parameters, signing and retry policy as getAtedMeList; only the path
		// differs.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("pageSize", pageSize);
		params.put("replyId", replyId);
		params.put("orientation", action);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "replyMeList?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		return request;
	}

	/**
	 * 查询赞我的列表
	 * 
	 * @param pageSize
	 * @param replyId
	 * @param action
	 *            up:查询msgId之后的数据。down:查询msgId之前的数据。
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest getLikeMeList(String pageSize, String replyId, String action, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// This uses the same parameters, signing and retry policy as getAtedMeList; only the path
		// differs.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("pageSize", pageSize);
		params.put("replyId", replyId);
		params.put("orientation", action);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "likeMeList?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		return request;
	}

	/**
	 * 获取分页评论列表
	 * 
	 * @param listener
	 * @param errorListener
	 * @param msgId
	 * @param replyId
	 * @param pageSizeTemp
	 * @param action
	 *            up:查询msgId之后的数据。down:查询msgId之前的数据。
	 * @param loadType
	 * @param groupHxId
	 */
	public static StringRequest getMessage(String msgId, String replyId, String pageSizeTemp, String action, String loadType, String groupHxId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// groupHxId is sent under the key viewerType, and loadType under isJump.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("msgId", msgId);
		params.put("replyId", replyId);
		String pageSize = "20";
		if (!TextUtils.isEmpty(pageSizeTemp)) {
			pageSize = pageSizeTemp;
		}
		params.put("pageSize", pageSize);
		params.put("viewerType", groupHxId);
		params.put("orientation", action);
		params.put("isJump", loadType);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		// v is 1.1 here, as in getUserMessageList. The other calls in this class send 1.0.
		params.put("v", "1.1");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			// Signing falls back to the fixed key when logged out, so a message page can be
			// fetched without a session.
			if (AppPrefs.isLoggedIn()) {
				params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
			} else {
				params.put("sign", AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER"));
			}
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "getMsg?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		return request;
	}

	/**
	 * 添加浏览次数
	 * 
	 * @param groupHxId
	 * @param listener
	 * @param errorListener
	 */
	public static StringRequest addViewCount(String groupHxId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// groupHxId is sent under the key msgId. No retry policy is set, so Volley's default
		// applies.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("msgId", groupHxId);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			// The view count can be added while logged out, signed with the fixed key.
			if (AppPrefs.isLoggedIn()) {
				params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
			} else {
				params.put("sign", AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER"));
			}
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "addViewTimes?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		return request;
	}

	/**
	 * 获取话题详情
	 * 
	 * @param viewType
	 * @param topicId
	 * @param timestamp
	 * @param pageSizeTemp
	 * @param listener
	 * @param errorListener
	 */
	public static StringRequest getTopicDetails(String viewType, String topicId, String timestamp, String pageSizeTemp, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// This uses the same parameters, pageSize default and signing as getTopicMoments; only the
		// path differs.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("viewerType", viewType);
		params.put("topicId", topicId);
		params.put("timestamp", timestamp);
		String pageSize = "20";
		if (!TextUtils.isEmpty(pageSizeTemp)) {
			pageSize = pageSizeTemp;
		}
		params.put("pageSize", pageSize);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			if (AppPrefs.isLoggedIn()) {
				params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
			} else {
				params.put("sign", AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER"));
			}
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "topicDetails?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		return request;
	}

	/**
	 * 获取话题下讨论列表
	 * 
	 * @param viewType
	 * @param topicId
	 * @param timestamp
	 * @param pageSizeTemp
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest getTopicMoments(String viewType, String topicId, String timestamp, String pageSizeTemp, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// timestamp is passed through as given and is part of the signed map.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("viewerType", viewType);
		params.put("topicId", topicId);
		params.put("timestamp", timestamp);
		String pageSize = "20";
		if (!TextUtils.isEmpty(pageSizeTemp)) {
			pageSize = pageSizeTemp;
		}
		params.put("pageSize", pageSize);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			if (AppPrefs.isLoggedIn()) {
				params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
			} else {
				params.put("sign", AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER"));
			}
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "getTopicMoment?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		return request;
	}

	/**
	 * 获取推荐的话题
	 * 
	 * @param timestamp
	 * @param pageSizeTemp
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest getAllTopicList(String timestamp, String pageSizeTemp, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// No retry policy is set here, so Volley's default applies, unlike getUserTopicList.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("timestamp", timestamp);
		String pageSize = "20";
		if (!TextUtils.isEmpty(pageSizeTemp)) {
			pageSize = pageSizeTemp;
		}
		params.put("pageSize", pageSize);

		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			if (AppPrefs.isLoggedIn()) {
				params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
			} else {
				params.put("sign", AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER"));
			}
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "getAllTopicList?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		return request;
	}

	/**
	 * 模糊查询话题
	 * 
	 * 
	 * @param searchCondition
	 * @param timestamp
	 * @param pageSizeTemp
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest searchTopics(String searchCondition, String timestamp, String pageSizeTemp, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// searchCondition is part of the signed map, so it is covered by the sign exactly as the
		// caller passed it.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("timestamp", timestamp);
		params.put("searchCondition", searchCondition);
		String pageSize = "20";
		if (!TextUtils.isEmpty(pageSizeTemp)) {
			pageSize = pageSizeTemp;
		}
		params.put("pageSize", pageSize);

		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			if (AppPrefs.isLoggedIn()) {
				params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
			} else {
				params.put("sign", AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER"));
			}
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The sign is computed over the raw values in the map, before buildUrlEncodedQuery encodes
		// them for the URL.
		String url = ApiHost.getApiHttpUrl() + "searchTopic?" + AppUtils.buildUrlEncodedQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		return request;
	}

	/**
	 * 获取用户关注的话题
	 * 
	 * @param timestamp
	 * @param pageSizeTemp
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest getUserTopicList(String timestamp, String pageSizeTemp, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// The logged-out branch below still puts userId from AppPrefs into the signed map.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("timestamp", timestamp);
		String pageSize = "20";
		if (!TextUtils.isEmpty(pageSizeTemp)) {
			pageSize = pageSizeTemp;
		}
		params.put("pageSize", pageSize);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			if (AppPrefs.isLoggedIn()) {
				params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
			} else {
				params.put("sign", AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER"));
			}
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "getUserTopicList?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		return request;
	}

	/**
	 * 关注话题
	 * 
	 * @param topicId
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest attentionTopic(String topicId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// Following a topic always signs with the user's sig. There is no logged-out fallback,
		// unlike the topic lists.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("topicId", topicId);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "attentionTopic?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		return request;
	}

	/**
	 * 取消关注话题
	 * 
	 * @param topicId
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest unfollowTopic(String topicId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// Unfollowing mirrors attentionTopic: same parameters and signing, different path, and no
		// retry policy.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("topicId", topicId);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = ApiHost.getApiHttpUrl() + "unfollowTopic?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		return request;
	}

	/**
	 * 消息回复
	 * 
	 * @param msgId
	 * @param content
	 * @param replyId
	 * @param repliedId
	 * @param atedUserList
	 * @param type
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest replyMessage(String msgId, String content, String replyId, String repliedId, String atedUserList, String type, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// This is the only Volley call here sent as POST. content and atedUserList are signed
		// along with the other entries.
		Map<String, String> params = new ParamMap();
		params.put("userId", AppPrefs.getUserId());
		params.put("msgId", msgId);
		params.put("content", content);
		params.put("replyId", replyId);
		params.put("repliedId", repliedId);
		params.put("atedUserList", atedUserList);
		params.put("publisherType", type);
		params.put("callType", "android");
		params.put("uuid", AppPrefs.getImei());
		params.put("v", "1.0");
		params.put("returnType", "json");
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The parameters are not in this URL. They are handed, sign included, to
		// PostParamsRequestB together with it.
		String url = ApiHost.getApiHttpUrl() + "reply?";
		StringRequest request = new PostParamsRequestB(Request.Method.POST, url, listener, errorListener, params);
		// Zero retries means a timed-out reply is never resent by Volley, so the same reply is not
		// posted twice by this request.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 0, 1.0f);
		request.setRetryPolicy(retryPolicy);
		return request;
	}

	/**
	 * 删除回复
	 * 
	 * @param replyId
	 * @param listener
	 * @param errorListener
	 */
	public static StringRequest deleteReply(String replyId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// This map holds no userId entry, yet the sign still uses the user's sig.
		Map<String, String> params = new ParamMap();
		params.put("replyId", replyId);
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("uuid", AppPrefs.getImei());
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// This builds a GET with all parameters in the query string, like deleteMessage, and keeps
		// Volley's default retry policy.
		String url = ApiHost.getApiHttpUrl() + "delReply?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
		return request;
	}

	/**
	 * 获取banner
	 * 
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest getMomentBanner(Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// The banner request has no userId entry. Only the signing key depends on the login state.
		Map<String, String> params = new ParamMap();
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("returnType", "json");
		// The city is read from the stored preference and signed in its raw form.
		params.put("city", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "baidu_location_cityaddr"));
		params.put("uuid", AppPrefs.getImei());
		try {
			if (false) {
				throw (NoSuchAlgorithmException) null;
			}
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			if (AppPrefs.isLoggedIn()) {
				params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
			} else {
				params.put("sign", AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER"));
			}
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Like searchTopics, this builds the query with the encoding builder after the raw values
		// have been signed.
		String url = ApiHost.getApiHttpUrl() + "getMomentBanner?" + AppUtils.buildUrlEncodedQuery(params);
		StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
		RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 1, 1.0f);
		request.setRetryPolicy(retryPolicy);
		return request;
	}

	/**
	 * Unlike the other methods, this performs the call itself and returns the parsed result
	 * instead of a request to enqueue. It posts to getAppUrl rather than getApiHttpUrl, and sends
	 * no callType, uuid, v or returnType entries.
	 */
	public static ResponseHolder<GroupInfo2> createGroup(String groupName, String description, String tags, String imageId, String icon, String iconSmall, String groupType, String isPublicGroup) throws JSONException {
		Map<String, String> params = new ParamMap();
		params.put("name", groupName);
		params.put("description", description);
		params.put("tags", tags);
		params.put("icon", icon);
		params.put("type", groupType);
		params.put("imageId", imageId);
		params.put("iconSmall", iconSmall);
		params.put("public", isPublicGroup);
		params.put("xpos", AppPrefs.getLocationX());
		params.put("ypos", AppPrefs.getLocationY());
		params.put("userHxId", AppPrefs.getHxUserId());
		params.put("userName", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "user_name"));
		// Here signMd5 is called outside any try, so only JSONException is declared by this
		// method.
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		JSONObject json = JsonRequester.postJson(ApiHost.getAppUrl() + "kznew/index.php/ChatRoom/ChatGroup/buildGroup", AppUtils.toNameValuePairs(params), true, "createGroup");
		ResponseHolder<GroupInfo2> responseHolder = new ResponseHolder<GroupInfo2>();
		// optString yields "" when a key is absent, so a missing code or msg never leaves these
		// fields null.
		responseHolder.code = json.optString("code");
		responseHolder.message = json.optString("msg");
		GroupInfo2 groupInfo = GroupInfo2.parse(json.optJSONObject("data"));
		responseHolder.data = groupInfo;
		// The parsed group is saved locally whatever code the server returned.
		GroupDao.getInstance().saveGroup(groupInfo);
		return responseHolder;
	}

}
