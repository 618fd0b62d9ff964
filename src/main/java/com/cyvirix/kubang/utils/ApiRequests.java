/*
 * Builds, signs and sends requests to the server API for accounts, payments, contacts, chat,
 * groups, moments and campaign games, and turns the JSON replies into model objects. Almost every
 * method fills a string map with the call's own fields and client values such as 'callType',
 * 'uuid' and 'v'. It then computes a signature over that map with AppUtils, keyed either by the
 * user signature held in AppPrefs or by a fixed app key. The request is then either sent at once
 * through HttpUtil or JsonRequester, blocking the calling thread until the reply is parsed, or
 * returned as an unsent Volley StringRequest for the caller to queue. Replies carry a 'code'
 * field: many methods check for '000' as success, and isErrorCode singles out '-1', '302' and
 * '408'. State is shared through AppPrefs (user id, signature, device id) and is written back to
 * preferences, GroupDao, ContactCache, the local database or the chat SDK's message store, so
 * calls signed with the user signature need that signature stored first.
 */
package com.cyvirix.kubang.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.baidu.android.pushservice.PushManager;
import com.cs.guide.GuideDialog;
import com.cs.guide.GuideType;
import com.cyvirix.ad.AdData;
import com.cyvirix.ad.AdScene;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.choufan.rice.RiceBegRecord;
import com.cyvirix.choufan.rice.RiceCancelInfo;
import com.cyvirix.choufan.rice.RiceComment;
import com.cyvirix.choufan.rice.RiceGameType;
import com.cyvirix.choufan.rice.RiceItem;
import com.cyvirix.contact.model.AddressBookContact;
import com.cyvirix.contact.model.BegRecord;
import com.cyvirix.contact.model.FriendStatus;
import com.cyvirix.contact.model.GiftRecord;
import com.cyvirix.contact.model.NearbyUser;
import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.danmu.DanmuItem;
import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupNewsTip;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ActivityBanner;
import com.cyvirix.kubang.api.ApiResult;
import com.cyvirix.kubang.api.BaseResponse;
import com.cyvirix.kubang.api.BonusInfo;
import com.cyvirix.kubang.api.BonusResponse;
import com.cyvirix.kubang.api.ChargeAliClientReturn;
import com.cyvirix.kubang.api.ChargeRecordInfo;
import com.cyvirix.kubang.api.ChargeRecordResponse;
import com.cyvirix.kubang.api.ChargeResponse;
import com.cyvirix.kubang.api.CommentItem;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.api.DataWrapper;
import com.cyvirix.kubang.api.DrariNorInfo;
import com.cyvirix.kubang.api.DynamicModules;
import com.cyvirix.kubang.api.KeyValuePair;
import com.cyvirix.kubang.api.ListResponse;
import com.cyvirix.kubang.api.LoginReturn;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.api.ProtectQuestionSet;
import com.cyvirix.kubang.api.QuestionInfo;
import com.cyvirix.kubang.api.RecordEntry;
import com.cyvirix.kubang.api.RecordList;
import com.cyvirix.kubang.api.RegisterReturn;
import com.cyvirix.kubang.api.ReplyPost;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.ResponseResult;
import com.cyvirix.kubang.api.ResultStatus;
import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.api.RewardsReturn;
import com.cyvirix.kubang.api.SendAuthCodeReturn;
import com.cyvirix.kubang.api.ShareContent;
import com.cyvirix.kubang.api.ShareInfo;
import com.cyvirix.kubang.api.ShopDetail;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.api.TableModelReturn;
import com.cyvirix.kubang.api.AppUpdateInfo;
import com.cyvirix.kubang.api.UserInfo;
import com.cyvirix.kubang.api.WeChatPayInfo;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.bean.ChatMenudata;
import com.cyvirix.kubang.bean.TagInfo;
import com.cyvirix.kubang.bean.TuChaoBean;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.share2.ActionTag;
import com.cyvirix.kubang.widget.AdItem;
import com.cyvirix.task.model.TaskData;
import com.cyvirix.task.model.TaskResponse;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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
     * Reports the user's position and an appear value. Every parameter, including 'sign', travels
     * in the query string of a HttpUtil.request call. The reply string is parsed straight into a
     * JSONObject, so a reply that is not JSON makes this method throw JSONException to the caller.
     */
    public static JSONObject uploadAppear(String userId, String xPo,
                                          String yPo, String appear, String city, String area, String street)
            throws JSONException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("callType", "android");
        params.put("xpos", xPo);
        params.put("ypos", yPo);
        params.put("appear", appear);
        params.put("city", city);
        params.put("area", area);
        params.put("street", street);
        // The device id comes from the 'IMEI' preference and is put before signing, so the
        // signature covers it.
        String imei = AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI");
        params.put("uuid", imei);/*设备唯一标识*/
        params.put("v", "1.1");
        // The signature is computed from the map as it stands at this point and only then stored
        // under 'sign'. Any parameter added after this line would not be covered. The signing key
        // is the stored 'user_sig' preference.
        params.put("sign", AppUtils.sign(params, AppPrefs.getString(
                KzhuoApplication.getInstance(), "user_sig")));
        String response = HttpUtil.request(1, AppConfig.getBaseUrl()
                + "uploadAppear?" + AppUtils.toQuery(params), null, false, "uploadAppear");
        return new JSONObject(response);
    }


    /**
     * Posts a comment with a like flag for a provider and table to tablePost.php under method
     * postProviderAdd. Only code, msg and success are copied from the reply into the
     * ResponseResult; missing keys become empty strings or false.
     */
    public static ResponseResult addProviderPost(String tableId,
                                                 String content, String isLike, String providerId) throws JSONException {
        ResponseResult result = new ResponseResult();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "postProviderAdd");
        params.put("userId", AppPrefs.getUserId());
        params.put("callType", "android");
        params.put("returnType", "json");
        params.put("content", content);
        params.put("isLike", isLike);
        params.put("v", "1.0");
        params.put("uuid", AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI"));
        params.put("providerId", providerId);
        params.put("tableId", tableId);
        // Signed with AppPrefs.getSignKey(). The signature is handed to buildParams separately
        // rather than put into the map, unlike the query-string calls above.
        String sign = AppUtils.sign(params, AppPrefs
                .getSignKey());
        List pairs = AppUtils.buildParams(
                params,
                sign
        );

        String url = AppConfig.getTableUrl()
                + "tablePost.php";

        // HttpUtil.post returns the parsed reply; the last argument is a tag string for the call.
        JSONObject json = HttpUtil.post(url, pairs, false, "getCommentUpDatas");
        String code = json.optString("code");
        String msg = json.optString("msg");
        boolean success = json.optBoolean("success");

        result.setCode(code);
        result.setMsg(msg);
        result.setSuccess(success);

        return result;
    }

    /**
     * Fetches one page of comments on a provider. The reply's 'providerPost' object holds the
     * total 'count' and a 'post' array. Each post becomes a CommentItem, and its optional
     * 'replyPost' array becomes a list of ReplyPost children. The items list is set only when
     * 'post' is present.
     */
    public static ListResponse getProviderPostList(String providerId, int pageNo,
                                                   int pageSize) throws JSONException {
        ListResponse result = new ListResponse();
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "postProviderList");
        params.put("userId", AppPrefs.getUserId());
        params.put("callType", "android");
        params.put("returnType", "json");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("v", "1.0");
        params.put("uuid", AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI"));
        params.put("providerId", providerId);
        // Signed with the fixed app key 'kubang' instead of the user's key, so this list can be
        // read without a stored user signature.
        String sign = AppUtils.sign(params, "kubang");
        List pairs = AppUtils.buildParams(
                params,
                sign
        );

        String url = AppConfig.getTableUrl()
                + "tablePost.php";

        JSONObject json = HttpUtil.post(url, pairs, false, "getMerchantCommentReturn");
        String code = json.optString("code");
        String msg = json.optString("msg");
        JSONObject data = json.optJSONObject("providerPost");
        // The total count is set from 'providerPost', not from the length of the page.
        int totalCount = data.optInt("count");

        result.setCode(code);
        result.setMsg(msg);

        result.setCount(totalCount);
        JSONArray array = data.optJSONArray("post");
        if (array != null) {
            int size = array.length();
            ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
            for (int i = 0; i < size; i++) {
                // array.get(i) is cast directly, so each element of 'post' has to be a JSON
                // object.
                JSONObject com = (JSONObject) array.get(i);
                CommentItem comment = new CommentItem();
                comment.setProvider_id(com.optString("provider_id"));
                comment.setPost_id(com.optString("post_id"));
                comment.setUser_id(com.optString("user_id"));
                comment.setContent(com.optString("content"));
                comment.setPost_time(com.optString("post_time"));
                comment.setName(com.optString("name"));
                // On a comment 'is_like' is read as an int, while on replies below the same key is
                // read as a string through setIs_like.
                comment.setIslick(com.optInt("is_like"));
                comment.setIcon(com.optString("icon"));
                comment.setGender(com.optString("gender"));
                JSONArray replyArray = com.optJSONArray("replyPost");
                if (replyArray != null) {
                    ArrayList<ReplyPost> list = new ArrayList<ReplyPost>();
                    for (int l = 0; l < replyArray.length(); l++) {
                        JSONObject replyPost = (JSONObject) replyArray.get(l);
                        ReplyPost post = new ReplyPost();
                        post.setPost_id(replyPost.optString("post_id"));
                        post.setProvider_id(replyPost.optString("provider_id"));
                        post.setUser_id(replyPost.optString("user_id"));
                        post.setContent(replyPost.optString("content"));
                        post.setIs_like(replyPost.optString("is_like"));
                        post.setName(replyPost.optString("name"));
                        post.setIcon(replyPost.optString("icon"));
                        post.setGender(replyPost.optString("gender"));
                        list.add(post);
                    }
                    // Reply posts are attached only when the post has a 'replyPost' array;
                    // otherwise the comment keeps CommentItem's default for that list.
                    comment.setProviderreplyPosts(list);
                }

                comments.add(comment);
            }
            result.setItems(comments);

        }
        return result;
    }

    /**
     * Signs a caller-built parameter map with the user's sign key and posts it to the base URL
     * plus the given method name. The totals (count, amount, free count) go on the RewardsReturn,
     * and each 'list' element becomes a RewardsItem. The caller's map is passed straight to
     * signing and pair building.
     */
    public static RewardsReturn getRewardsList(Map<String, String> params, String method) throws JSONException {
        RewardsReturn result = new RewardsReturn();
        String sign = AppUtils.sign(params, AppPrefs
                .getSignKey());
        AppUtils.buildParams(params, sign);
        List pairs = AppUtils.buildParams(
                params,
                sign
        );

        String url = AppConfig.getBaseUrl()
                + method;

        JSONObject json = HttpUtil.post(url, pairs, false, "getRewardsDatas");
        String code = json.optString("code");
        result.setCode(code);
        // totalCount, totalAmt and freeCount default to 0 when missing.
        int totalCount = json.optInt("totalCount");
        int totalAmt = json.optInt("totalAmt");
        int freeCount = json.optInt("freeCount");
        result.setTotalCount(totalCount);
        result.setTotalAmt(totalAmt);
        result.setFreeCount(freeCount);
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            int size = array.length();
            ArrayList<RewardsItem> items = new ArrayList<RewardsItem>();
            for (int i = 0; i < size; i++) {
                JSONObject itemJson = (JSONObject) array.get(i);
                RewardsItem item = new RewardsItem();
                item.setProviderId(itemJson.optString("providerId"));
                item.setProviderName(itemJson.optString("providerName"));
                item.setConsumeAmt(itemJson.optInt("consumeAmt"));
                item.setConsumeTime(itemJson.optString("consumeTime"));
                // discount is read as a double; a missing key gives NaN from optDouble.
                item.setDiscount(itemJson.optDouble("discount"));
                item.setFakeConsumeAmt(itemJson.optInt("fakeConsumeAmt"));
                item.setSavedAmt(itemJson.optInt("savedAmt"));
                // The item's consume code is taken from the 'reserveId' key.
                item.setConsumCode(itemJson.optString("reserveId"));
                item.setTradeId(itemJson.optString("tradeId"));
                item.setConsumeStatus(itemJson.optInt("consumeStatus"));
                item.setPayChannelName(itemJson.optString("payChannelName"));
                item.setScore(itemJson.optInt("score"));
                item.setTableId(itemJson.optString("tableId"));
                item.setPaperAmt(itemJson.optInt("paperAmt"));
                // shopIcon and codeString are public fields set directly rather than through
                // setters.
                item.shopIcon = itemJson.optString("providerIcon");
                item.codeString = itemJson.optString("codeString");
                items.add(item);
            }
            result.setRewardsList(items);
        }

        return result;
    }

    /**
     * Registers a mobile number with an SMS auth code. An empty password selects registerType
     * 'needSms' and a non-empty one selects 'needPassword'. The method never throws: any
     * exception, including a parse failure, becomes code '408' for a TimeoutException or '9999'
     * for anything else, and the other fields keep their initial values.
     */
    public static RegisterReturn register(String mobileNumber,
                                          String authCode,
                                          String password,
                                          String registerChannel) {
        RegisterReturn registerReturn = new RegisterReturn();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobileNumber", mobileNumber);
            params.put("authCode", authCode);
            if (TextUtils.isEmpty(password)) {
                params.put("registerType", "needSms");
            } else {
                params.put("registerType", "needPassword");
                params.put("", password);
            }
            // registerChannel is passed through as given.
            params.put("registerChannel", registerChannel);

            // The stored push id is read before the call so that, on success, the code below can
            // tell whether push binding already exists.
            String baiduUuid = AppPrefs.getBaiduUuid(KzhuoApplication.getInstance());
            params.put("baiduUuid", baiduUuid);
            params.put("callType", "android");
            String imei = AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI");
            params.put("uuid", imei);/*设备唯一标识*/
            params.put("v", "1.1");
            // The equipment id and the mobile number kept in AppPrefs are sent alongside the
            // number being registered.
            String cid = AppPrefs.getMobileEquipmentId();
            params.put("mobileEquipmentId", cid);
            String mobile = AppPrefs.getUeMobileNumber();
            params.put("ueMobileNumber", mobile);

            params.put("appV", AppUtils.getAppVersion(KzhuoApplication.getInstance()));/*app版本号*/
            // Signed with the fixed key 'kubang' because no user signature exists before
            // registration.
            String sign = AppUtils
                    .sign(params,
                            "kubang");

            AppUtils.buildParams(params, sign);
            List pairs = AppUtils.buildParams(
                    params,
                    sign
            );
            // The account URL is used here; most other calls go to the API or app URL.
            String url = AppConfig.getAccountUrl()
                    + "register";
            JSONObject jsonObject = HttpUtil.post(url, pairs, false, "register");

            String code = jsonObject.optString("code");
            // The push binding is touched only on code '000'. A non-empty stored push id marks
            // push as bound. Otherwise push is marked unbound and PushManager.startWork is called
            // with the key that PushConfig.getMetaValue returns.
            if ("000".equals(code)) {
                String accessToken = jsonObject.optString("");
                AppPrefs.putString(KzhuoApplication.getInstance(), "", accessToken);
                if (baiduUuid != null && baiduUuid.length() > 0) {
                    PushConfig.setPushBound(KzhuoApplication.getInstance(), true);
                } else {
                    PushConfig.setPushBound(KzhuoApplication.getInstance(), false);
                    PushManager.startWork(
                            KzhuoApplication.getInstance(),
                            0,
                            PushConfig.getMetaValue(KzhuoApplication.getInstance(),
                                    "baidu_push_api_key"));
                }

            }
            // Code, message and card id are copied whatever the code was, so a failed registration
            // still hands back the server's msg.
            registerReturn.setCode(code);
            String msg = jsonObject.optString("msg");
            registerReturn.setMsg(msg);

            String cyvirixCardId = jsonObject.optString("cyvirixCardId");
            registerReturn.setCyvirixCardId(cyvirixCardId);

            // userInfo is optional in the reply. When it is missing, the returned object carries
            // no UserInfo and callers have to check for that.
            JSONObject userJson = jsonObject.optJSONObject("userInfo");
            if (userJson != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setName(userJson.optString("name"));
                userInfo.setMobileNumber(userJson.optString("mobileNumber"));
                userInfo.setUserId(userJson.optString("userId"));
                userInfo.setKubangId(userJson.optString("kubangId"));
                userInfo.setKzhuoId(userJson.optString("kzhuoId"));
                userInfo.setGender(userJson.optString("gender"));
                userInfo.setNational(userJson.optString("national"));
                // The area is filled from the reply's 'cityCode' key.
                userInfo.setArea(userJson.optString("cityCode"));
                userInfo.setBirthday(userJson.optString("birthday"));
                userInfo.setSignature(userJson.optString("signature"));
                userInfo.setPostcode(userJson.optString("postcode"));
                userInfo.setIcon(userJson.optString("icon"));
                userInfo.setOpenStatus(userJson.optString("openStatus"));
                userInfo.setApproveType(userJson.optString("approveType"));
                userInfo.setValidPhoneNum(userJson.optString("isValidPhoneNum"));
                // haveNewCampaign is read as a boolean and defaults to false.
                userInfo.setHaveNewCampaign(userJson.optBoolean("haveNewCampaign"));
                userInfo.setUserType(userJson.optString("userType"));
                userInfo.hxUserId = userJson.optString("");
                // The chat password is stored on the public field as sent by the server.
                userInfo.hxPassword = userJson.optString("hxPassword");

                userInfo.setAccessToken(jsonObject.optString(""));
                userInfo.setSig(userJson.optString(""));
                userInfo.setPwdProtect(userJson.optBoolean("isSetPwdProtect"));
                userInfo.passwordSetFlag = userJson.optString("isSetPassword");//isSetPassword为字符串类型
                registerReturn.setUserInfo(userInfo);

            }

        } catch (Exception e) {
            // A timeout maps to '408', which isErrorCode also treats as an error; every other
            // failure maps to '9999'.
            if (e instanceof TimeoutException) {
                registerReturn.setCode("408");
            } else {
                registerReturn.setCode("9999");
            }
        }
        return registerReturn;
    }

    /**
     * GETs powerPackage with the user id read from the 'user_userId' preference and a signature
     * keyed by 'user_sig'. The parsed reply is returned unchanged; the last argument to
     * HttpUtil.get is a tag.
     */
    public static JSONObject getPowerPackage() throws JSONException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", AppPrefs.getString(
                KzhuoApplication.getInstance(),
                "user_userId"));
        params.put("callType", "android");
        String imei = AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI");
        params.put("uuid", imei);/*设备唯一标识*/
        params.put("v", "1.1");
        params.put("appV", AppUtils.getAppVersion(KzhuoApplication.getInstance()));/*app版本号*/
        params.put("sign", AppUtils.sign(params, AppPrefs.getString(KzhuoApplication.getInstance(), "user_sig")));
        return HttpUtil.get(
                AppConfig.getBaseUrl()
                        + "powerPackage?"
                        + AppUtils.toQuery(params),
                false,
                "powerPackage");
    }

    /**
     * Logs in with a mobile number and SMS auth code. It uses the same push-binding step as
     * register and the same error mapping: exceptions become '408' for a timeout or '9999', and
     * are also printed.
     */
    public static LoginReturn loginByAuthCode(String mobileNumber, String authCode) {
        LoginReturn loginReturn = new LoginReturn();
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("mobileNumber", mobileNumber);
            params.put("authCode", authCode);
            params.put("callType", "android");
            String baiduUuid = AppPrefs.getBaiduUuid(KzhuoApplication.getInstance());
            params.put("baiduUuid", baiduUuid);
            String imei = AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI");
            params.put("uuid", imei);/*设备唯一标识*/
            String cid = AppPrefs.getMobileEquipmentId();
            params.put("mobileEquipmentId", cid);
            String mobile = AppPrefs.getUeMobileNumber();
            params.put("ueMobileNumber", mobile);
            params.put("v", "1.1");
            params.put("appV", AppUtils.getAppVersion(KzhuoApplication.getInstance()));/*app版本号*/
            // Signed with the fixed key 'kubang', since the user signature is only available after
            // login.
            String sign = AppUtils
                    .sign(params,
                            "kubang");
            List pairs = AppUtils.buildParams(
                    params,
                    sign
            );
            String url = AppConfig.getAccountUrl()
                    + "login";
            JSONObject jsonObject = HttpUtil.post(url, pairs, false, "login");
            String code = jsonObject.optString("code");
            // On '000' the push state is updated exactly as in register: bound when a push id is
            // stored, otherwise unbound and push work started.
            if ("000".equals(code)) {
                String accessToken = jsonObject.optString("");
                AppPrefs.putString(KzhuoApplication.getInstance(), "", accessToken);
                if (baiduUuid != null && baiduUuid.length() > 0) {
                    PushConfig.setPushBound(KzhuoApplication.getInstance(), true);
                } else {
                    PushConfig.setPushBound(KzhuoApplication.getInstance(), false);
                    PushManager.startWork(
                            KzhuoApplication.getInstance(),
                            0,
                            PushConfig.getMetaValue(KzhuoApplication.getInstance(),
                                    "baidu_push_api_key"));
                }

            }
            // The code and message are copied whether or not the login succeeded.
            loginReturn.setCode(code);
            String accessToken = jsonObject.optString("");
            loginReturn.setToken(accessToken);
            String msg = jsonObject.optString("msg");
            loginReturn.setMsg(msg);
            // remindCount is passed through as a string; a missing key gives an empty string.
            String remindCount = jsonObject.optString("remindCount");
            loginReturn.setRemindCount(remindCount);
            JSONObject userJson = jsonObject.optJSONObject("userInfo");
            if (userJson != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setName(userJson.optString("name"));
                userInfo.setMobileNumber(userJson.optString("mobileNumber"));
                userInfo.setUserId(userJson.optString("userId"));
                userInfo.setKubangId(userJson.optString("kubangId"));
                userInfo.setGender(userJson.optString("gender"));
                userInfo.setNational(userJson.optString("national"));
                userInfo.setArea(userJson.optString("cityCode"));
                userInfo.setBirthday(userJson.optString("birthday"));
                userInfo.setSignature(userJson.optString("signature"));
                userInfo.setPostcode(userJson.optString("postcode"));
                userInfo.setIcon(userJson.optString("icon"));
                userInfo.setOpenStatus(userJson.optString("openStatus"));
                userInfo.setApproveType(userJson.optString("approveType"));
                userInfo.setValidPhoneNum(userJson.optString("isValidPhoneNum"));
                // The invite code comes from the reply's 'inviterUserCode' key.
                userInfo.setInviteCode(userJson.optString("inviterUserCode"));
                userInfo.setAccessToken(jsonObject.optString(""));
                // havePayAccount, isSetPwdProtect and haveNewCampaign default to false when
                // missing.
                userInfo.setHavePayAccount(userJson.optBoolean("havePayAccount"));
                userInfo.setPwdProtect(userJson.optBoolean("isSetPwdProtect"));
                userInfo.setHaveNewCampaign(userJson.optBoolean("haveNewCampaign"));
                userInfo.setUserType(userJson.optString("userType"));
                // The profile extras come from 'favoritefood', 'job' and 'homeland'.
                userInfo.setLikeToEat(userJson.optString("favoritefood"));
                userInfo.setZhiYe(userJson.optString("job"));
                userInfo.setJiaXiang(userJson.optString("homeland"));
                userInfo.hxUserId = userJson.optString("");
                userInfo.hxPassword = userJson.optString("hxPassword");
                userInfo.setSig(userJson.optString(""));
                userInfo.passwordSetFlag = userJson.optString("isSetPassword");
                loginReturn.setUserInfo(userInfo);

            }

        } catch (Exception e) {
            if (e instanceof TimeoutException) {
                loginReturn.setCode("408");
            } else {
                loginReturn.setCode("9999");
            }
            e.printStackTrace();
        }
        return loginReturn;
    }


    /**
     * Login variant that picks quick login or password login through 'loginMode'. The auth code
     * and image captcha code are sent in both modes. The reply handling matches loginByAuthCode,
     * and kzhuoId is also copied onto the user.
     */
    public static LoginReturn loginWithMode(String mobileNumber, String authCode, boolean quickMode, String password, String imgAuthCode) {
        LoginReturn loginReturn = new LoginReturn();
        try {
            Map<String, String> params = new HashMap<String, String>();
            // quickMode true sends 'quickLogin'; false sends 'loginPassword'.
            params.put("loginMode", quickMode ? "quickLogin" : "loginPassword");
            params.put("mobileNumber", mobileNumber);
            params.put("authCode", authCode);
            // The image captcha code is sent as given, null included.
            params.put("imgAuthCode", imgAuthCode);
            params.put("", password);
            params.put("callType", "android");
            String baiduUuid = AppPrefs.getBaiduUuid(KzhuoApplication.getInstance());
            params.put("baiduUuid", baiduUuid);
            String imei = AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI");
            params.put("uuid", imei);/*设备唯一标识*/
            String cid = AppPrefs.getMobileEquipmentId();
            params.put("mobileEquipmentId", cid);
            String mobile = AppPrefs.getUeMobileNumber();
            params.put("ueMobileNumber", mobile);
            params.put("v", "1.1");
            params.put("appV", AppUtils.getAppVersion(KzhuoApplication.getInstance()));/*app版本号*/
            String sign = AppUtils
                    .sign(params,
                            "kubang");
            List pairs = AppUtils.buildParams(
                    params,
                    sign
            );
            String url = AppConfig.getAccountUrl()
                    + "login";
            JSONObject jsonObject = HttpUtil.post(url, pairs, false, "login");
            String code = jsonObject.optString("code");
            // Push binding on success is handled exactly as in the other login paths.
            if ("000".equals(code)) {
                String accessToken = jsonObject.optString("");
                AppPrefs.putString(KzhuoApplication.getInstance(), "", accessToken);
                if (baiduUuid != null && baiduUuid.length() > 0) {
                    PushConfig.setPushBound(KzhuoApplication.getInstance(), true);
                } else {
                    PushConfig.setPushBound(KzhuoApplication.getInstance(), false);
                    PushManager.startWork(
                            KzhuoApplication.getInstance(),
                            0,
                            PushConfig.getMetaValue(KzhuoApplication.getInstance(),
                                    "baidu_push_api_key"));
                }

            }
            loginReturn.setCode(code);
            String accessToken = jsonObject.optString("");
            loginReturn.setToken(accessToken);
            String msg = jsonObject.optString("msg");
            loginReturn.setMsg(msg);
            String remindCount = jsonObject.optString("remindCount");
            loginReturn.setRemindCount(remindCount);
            JSONObject userJson = jsonObject.optJSONObject("userInfo");
            if (userJson != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setName(userJson.optString("name"));
                userInfo.setMobileNumber(userJson.optString("mobileNumber"));
                userInfo.setUserId(userJson.optString("userId"));
                userInfo.setKubangId(userJson.optString("kubangId"));
                // kzhuoId is copied here and in register but not by loginByAuthCode.
                userInfo.setKzhuoId(userJson.optString("kzhuoId"));
                userInfo.setGender(userJson.optString("gender"));
                userInfo.setNational(userJson.optString("national"));
                userInfo.setArea(userJson.optString("cityCode"));
                userInfo.setBirthday(userJson.optString("birthday"));
                userInfo.setSignature(userJson.optString("signature"));
                userInfo.setPostcode(userJson.optString("postcode"));
                userInfo.setIcon(userJson.optString("icon"));
                userInfo.setOpenStatus(userJson.optString("openStatus"));
                userInfo.setApproveType(userJson.optString("approveType"));
                userInfo.setValidPhoneNum(userJson.optString("isValidPhoneNum"));
                userInfo.setInviteCode(userJson.optString("inviterUserCode"));
                userInfo.setAccessToken(jsonObject.optString(""));
                userInfo.setHavePayAccount(userJson.optBoolean("havePayAccount"));
                userInfo.setPwdProtect(userJson.optBoolean("isSetPwdProtect"));
                userInfo.setHaveNewCampaign(userJson.optBoolean("haveNewCampaign"));
                userInfo.setUserType(userJson.optString("userType"));

                userInfo.setLikeToEat(userJson.optString("favoritefood"));
                userInfo.setZhiYe(userJson.optString("job"));
                userInfo.setJiaXiang(userJson.optString("homeland"));

                userInfo.hxUserId = userJson.optString("");
                userInfo.hxPassword = userJson.optString("hxPassword");

                userInfo.setSig(userJson.optString(""));
                userInfo.passwordSetFlag = userJson.optString("isSetPassword");
                loginReturn.setUserInfo(userInfo);

            }

        } catch (Exception e) {
            if (e instanceof TimeoutException) {
                loginReturn.setCode("408");
            } else {
                loginReturn.setCode("9999");
            }
            e.printStackTrace();
        }
        return loginReturn;
    }

    /**
     * Starts a payment for a provider and table. The reserve id travels as 'payParams', the paper
     * id as 'purchaseId' and the manual id as 'manalId', and the channel number is sent as its
     * decimal string. On a non-error code, the amounts, ids, pay URLs and the channel pay fields
     * are copied into a PaymentResult, with the channel fields grouped in a WeChatPayInfo.
     */
    public static PaymentResult pay(String retailAmt, String reserveId, String shopId,
                                    String tableId, String orderId, String free,
                                    int payChannel, String manual, String paperId) throws JSONException {
        Map<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("userId", AppPrefs.getUserId());
        localHashMap.put("retailAmt", retailAmt);
        localHashMap.put("payParams", reserveId);
        localHashMap.put("providerId", shopId);
        localHashMap.put("orderId", orderId);
        localHashMap.put("tableId", tableId);
        localHashMap.put("purchaseId", paperId);
        localHashMap.put("appV", AppUtils.getAppVersion(KzhuoApplication.getInstance()));
        // free is sent as the caller's string.
        localHashMap.put("free", free);

        localHashMap.put("callType", "android");
        localHashMap.put("returnType", "json");
        localHashMap.put("v", "1.4");
        localHashMap.put("payType", payChannel + "");
        localHashMap.put("manalId", manual);

        // The device id here comes from AppPrefs.getUuid(), not from the 'IMEI' preference used by
        // the older calls.
        String imei = AppPrefs.getUuid();
        localHashMap.put("uuid", imei); /*设备唯一标识*/

        // Signed with the stored sign key before the pairs are built.
        String sign = AppUtils.sign(localHashMap, AppPrefs
                .getSignKey());

        List cominfo = AppUtils.buildParams(
                localHashMap,
                sign
        );
        // 'sign' is put into the map after the pairs were built; the list posted below is the one
        // buildParams returned.
        localHashMap.put("sign", sign);
        PaymentResult result = new PaymentResult();
        String url = AppConfig.getAccountUrl()
                + "payment";
        JSONObject payment = HttpUtil.post(url, cominfo, false, "payment");

        String code = payment.optString("code");
        result.setCode(code);
        // isErrorCode treats only '-1', '302' and '408' as errors, so every other code, including
        // failure codes, reaches this branch, where missing keys become empty strings or 0.
        if (!isErrorCode(code)) {
            result.setConsumeAmt(payment.optString("consumeAmt"));
            result.setRetailAmt(payment.optString("retailAmt"));
            result.setSavedAmt(payment.optString("savedAmt"));
            result.setReserveId(payment.optString("reserveId"));
            result.barCode = payment.optString("codeString");
            result.setTradeId(payment.optString("tradeId"));
            result.manalId = payment.optString("manalId");
            result.setAlipayClient(payment.optString("alipayClient"));
            result.setAlipayWapUrl(payment.optString("alipayWapUrl"));
            // shortAmt and bonusAmt are ints; the other amounts are kept as strings.
            result.setShortAmt(payment.optInt("shortAmt"));
            result.setMsg(payment.optString("msg"));
            result.setPaperAmt(payment.optString("paperAmt"));
            result.setShareBonusAmt(payment.optInt("bonusAmt"));
            result.setUpmpOrderId(payment.optString("upmpOrderId"));
            result.setChinaBankInfo(payment.optString("chinaBankInfo"));
            result.description = payment.optString("description");
            result.payTime = payment.optString("payTime");

            // The pay-client fields are read from the top level of the same reply and grouped into
            // their own object.
            WeChatPayInfo wxPayInfo = new WeChatPayInfo();
            wxPayInfo.setAppid(payment.optString("appid"));
            wxPayInfo.setAppKey(payment.optString("appKey"));
            wxPayInfo.setNoncestr(payment.optString("noncestr"));
            wxPayInfo.setPackageValue(payment.optString("packageValue"));
            wxPayInfo.setPartnerid(payment.optString("partnerid"));
            wxPayInfo.setPrepayid(payment.optString("prepayid"));
            wxPayInfo.setSign(payment.optString("sign"));
            wxPayInfo.setTimestamp(payment.optString("timestamp"));
            result.setWeixinModel(wxPayInfo);
        }

        return result;
    }


	/**
	 * 搭车抢红包--餐桌
	 */
	public static JSONObject drariNor(String curLng, String curLat, double lastLng, double lastLat, int pageNum,
			int pagesize, boolean isShowRobot, boolean isShowFirst) throws JSONException {
		// The 'robdatas' table is dropped through DatabaseHelper before the request is made, so
		// locally stored rows are gone even if the request then fails.
		DatabaseHelper.getInstance().dropTable("robdatas");// 清空数据库
		Map<String, String> map = new HashMap<String, String>();
		String userId = AppPrefs.getUserId();
		// userId is sent only when it is longer than one character, so an empty or one-character
		// stored id leaves it out.
		if (userId != null && userId.length() > 1) {
			map.put("userId", userId);
		}
		map.put("xpos", curLng);
		map.put("ypos", curLat);
		// The previous position is sent only when both coordinates are above -1; a value of -1 or
		// lower on either one leaves both out.
		if (lastLat > -1 && lastLng > -1) {
			map.put("xposR", "" + lastLng);
			map.put("yposR", "" + lastLat);
		}

		map.put("pageNo", String.valueOf(pageNum));
		map.put("pageSize", String.valueOf(pagesize));
		// isShowRobot and isShowFirst become '1' or '0'.
		if (isShowRobot) {
			map.put("isShowRobot", "1");
		} else {
			map.put("isShowRobot", "0");
		}
		map.put("callType", "android");
		map.put("returnType", "json");
		map.put("v", "1.1");
		map.put("reqType", "1");
		// appV here is the version name, while several older calls send AppUtils.getAppVersion.
		map.put("appV", AppUtils.getVersionName(KzhuoApplication.getInstance()));
		map.put("isShowFirst", isShowFirst ? "1" : "0");
		map.put("uuid", AppPrefs.getImei());// 保存设备串号
		String userSig = AppPrefs.getUserSig();
		// Signed with the user signature. toSignedNameValuePairs gets the signature separately, so
		// 'sign' is never put into the map.
		String sign = AppUtils.signMd5(map, userSig);
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(map, sign);
		String url = AppConfig.getApiHttpUrl() + "grabAllowance";
		return HttpUtil.postJson(url, params, false, "getAllowanceToRob");
	}

	/**
	 * Turns the 'list' array of a drariNor reply into DrariNorInfo objects in array order,
	 * recording each one's index as positionInGroup. getJSONArray throws JSONException when 'list'
	 * is missing, so the return below covers only an empty array.
	 */
	public static ArrayList<DrariNorInfo> parseUserList(JSONObject json)
			throws JSONException {
		JSONArray jsonUsers = json.getJSONArray("list");
		if (jsonUsers == null || jsonUsers.length() < 1) {
			return new ArrayList<DrariNorInfo>();
		} else {
			DrariNorInfo human = null;
			int length = jsonUsers.length();
			ArrayList<DrariNorInfo> users = new ArrayList<>();
			// Whether the ROB guide should still be shown decides whether the new-user tracking
			// below runs at all.
			boolean isNewUserDrariNor = GuideDialog.shouldGuide(GuideType.ROB);
			boolean isNewUser = false;
			JSONArray jsonArray = null;
			JSONObject zhujObj = null;
			// The current user id is read once and compared with each entry's sharer.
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
				// age and constellation are kept as strings; missing keys give empty strings.
				human.constellation = zhujObj.optString("constellation");
				// add for guide user for robbing allowance
				if (isNewUserDrariNor) {
					// 动态中第一个属于用户自己,则为新用户去抢红包
					if (i == 0 && (userId != null) && userId.equals(human.mSharedUserId)) {
						isNewUser = true;
					}
					// Once set, the flag is cleared by the first later entry shared by someone
					// else. For entries shared by [me, me, other], it is true after indexes 0 and
					// 1 and false from index 2 on.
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
				// totalOnlinePeople is kept as the reply's string.
				human.totalOnlinePeople = zhujObj.optString("totalOnlinePeople");
				/** 增加广告属性 */
				human.isAd = (zhujObj.optInt("isAd") > 0);
				// positionInGroup is the index in the reply, so it counts every entry, ads
				// included.
				human.positionInGroup = i;

				// The optional 'randomImageUrl' and 'text' arrays are copied into String arrays of
				// the same length. A missing or empty array leaves the field at its default, and
				// jsonArray is reused for both.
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


				// allowCount is read with a default of 0.
				int maxAvaliable = zhujObj.optInt("allowCount");

				// mMaxRobAvaliable is overwritten only for a positive allowCount, so 0 or a
				// missing key leaves DrariNorInfo's own default.
				if (maxAvaliable > 0) {
					human.mMaxRobAvaliable = maxAvaliable;
				}

				users.add(human);
			}
			return users;
		}
	}

	/**
	 * Sends the device's push id for the given user to updateUuid and returns the raw reply
	 * string. The device id and signing key are read with getStringDefault instead of getString.
	 */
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
		// 'sign' is already in the map when the query string is built, so it travels in the URL.
		String url = AppConfig.getApiHttpUrl() + "updateUuid?" + AppUtils.buildQueryString(map);
		return HttpUtil.requestString(1, url, null, false, "updateBaiduUUid");
	}

	/**
	 * Queries the outcome of an earlier payment by order id and fills a PaymentResult on a
	 * non-error code. The consume amount is read from 'consume' here, while pay and fastPay read
	 * 'consumeAmt'.
	 */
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
		// The paperId argument is sent as 'manalId'.
		map.put("manalId", paperId);
		// 版本
		map.put("v", "1.0");
		map.put("uuid", AppPrefs.getImei());
		String password = AppPrefs.getUserSig();
		String sign = AppUtils.signMd5(map, password);
		// The pairs are built from the map and the signature before 'sign' is put into the map
		// below.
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
			// Only this query reads 'isShareSuccess'; pay and fastPay leave it at its default.
			payRes.setShareSuccess(queryRetJson.optBoolean("isShareSuccess"));
			payRes.setShareBonusAmt(queryRetJson.optInt("bonusAmt"));
			payRes.setPaperAmt(queryRetJson.optString("paperAmt"));
			// add for new cyvirix style payment
			payRes.description = queryRetJson.optString("description");
			payRes.payTime = queryRetJson.optString("payTime");

		}
		return payRes;
	}

	/**
	 * Pays from the account balance using a payment password, posting to cyvirixPayment. amount
	 * goes out unchanged as retailAmt, and realPay is converted to hundredths as payAmt.
	 */
	public static PaymentResult fastPay(String amount, String realPay,
			String phoneNumber, String password, String providerId, String tableId,
			String payOrderId) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();

		// realPay is a decimal string turned into an integer count of hundredths: '0.5' gives 50
		// and '12.34' gives 1234 after rounding. A null or non-numeric realPay throws before
		// anything is sent.
		String realPayFinal = String.valueOf(Math.round(Double.parseDouble(realPay) * 100));
		map.put("payAmt", realPayFinal);
		// The password is hashed twice: first md5Hex of the plain text, then md5Hex of that hex
		// string with the user signature appended, so the value sent depends on the current
		// signature.
		String md5dPassword = AppUtils.md5Hex(password);
		String userSig = AppPrefs.getUserSig();
		String finalPassword = AppUtils.md5Hex(md5dPassword + userSig);
		map.put("payPwd", finalPassword);

		map.put("account", phoneNumber);
		map.put("retailAmt", amount);
		// issueOrgCode is always '0' for this call.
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
		// The signature is computed after payPwd is in the map, so it covers the hashed password.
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

	/**
	 * Requests an SMS auth code for registration or login. When a captcha code is given, it is
	 * first checked with validateImageCaptcha, and a reply other than '000' returns at once with
	 * that code and message, so no SMS request is made. Exceptions map to '408' for a timeout and
	 * '9999' otherwise.
	 */
	public static SendAuthCodeReturn sendAuthCode(String phoneNum, String captchaCode, int loginType, String supportVoiceRequest) {
		SendAuthCodeReturn regInfo = new SendAuthCodeReturn();
		try {
			if (!TextUtils.isEmpty(captchaCode)) {
				ResponseHolder holder = validateImageCaptcha(captchaCode, loginType);
				// holder.code comes from optString, so it is a string even when the reply has no
				// code.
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
			// The isValidateImage parameter carries the supportVoiceRequest argument as given.
			map.put("isValidateImage", supportVoiceRequest);
			// loginType is sent as businessType, the same value passed to the captcha check above.
			map.put("businessType", loginType + "");
			map.put("appV",
					AppUtils.getVersionName(KzhuoApplication.getInstance()));
			// Signed with a fixed app-level key rather than the user signature, since the user may
			// not be logged in.
			String sign = AppUtils.signMd5(map, "YOUR_SIGN_KEY");
			map.put("sign", sign);
			JSONObject resultJsonObject = HttpUtil.getJson(AppConfig.getApiHttpUrl()
					+ "sendAuthCodeRegOrLogin?" + AppUtils.buildPlainQuery(map), true, "");
			// mobileStatus and sendStatus are copied as strings for the caller to interpret.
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

	/**
	 * Downloads a captcha for this device and returns a two-entry map. 'type' is 'bitmap' with a
	 * decoded Bitmap under 'data' when the bytes decode as an image, or 'string' with the bytes
	 * read as UTF-8 text otherwise. Returns null when no bytes arrive or anything throws.
	 */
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
				// decodeByteArray returns null rather than throwing for bytes that are not an
				// image, and that null is what selects the text branch.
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

	/**
	 * Creates a recharge order for the fixed product id '000011' and returns a ChargeResponse. An
	 * error code gives success false with that code. Otherwise success, order and card ids and
	 * both pay-client blocks are copied, and an 'errorCode' key in the reply overrides success to
	 * false and replaces the code.
	 */
	public static ChargeResponse placeOrder(String userId, double chargePrice,
			String payMode) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		// The double price is turned into text by concatenation, so 50 is sent as '50.0' and 9.9
		// as '9.9'.
		map.put("productPrice", chargePrice + "");
		map.put("payMode", payMode);
		map.put("productId", "000011");
		map.put("v", "1.1");
		map.put("returnType", "json");
		map.put("callType", "android");
		map.put("uuid", AppPrefs.getImei());// 保存设备串号

		// The signing key comes from the loaded user object here rather than from
		// AppPrefs.getUserSig().
		String password = AppPrefs.loadUser().getSignKey();

		String sign = AppUtils.signMd5(map, password);
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(map, sign);
		String url = AppConfig.getApiUrl() + "purchase?";
		ChargeResponse response = new ChargeResponse();
		JSONObject orderObj = HttpUtil.postJson(url, params, false, "placeOrder");
		// The code is checked once; on the error branch only code and success are set.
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
			// The pay-client string and WAP URL go into their own ChargeAliClientReturn.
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

			// The reply can report a failure through 'errorCode' even when 'code' is not an error
			// code; that key wins over 'success'.
			if (orderObj.has("errorCode")) {
				response.setSuccess(false);
				response.setCode(orderObj.optString("errorCode"));
			}
			// errorInfo is copied only when present, so it stays at its default otherwise.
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
		// Returns the raw reply string with every newline removed; a null or empty reply is
		// returned unchanged.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("uuid", AppPrefs.getImei());
		map.put("v", "1.0");
		map.put("callType", "android");
		// Signed with the loaded user's sign key; 'sign' then goes into the query string.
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
		// Signs the caller's map with the fixed key above and posts it to the app URL plus
		// url_func. Only the code and success strings of the reply are kept.
		JSONObject json = HttpUtil.postJson(AppConfig.getAppUrl() + url_func,
				params, false, "parseByShits");
		TuChaoBean tuChaoBean = new TuChaoBean();
		tuChaoBean.setCode(json.optString("code"));
		tuChaoBean.setSuccess(json.optString("success"));
		return tuChaoBean;
	}

	/**
	 * Searches tables near a position, one page at a time, and merges ads into the result list.
	 * The parameters start from a CommonParams map.
	 */
	public static TableModelReturn search(int pageNo, String pageSize,
			String searchContent, String lng, String lat, double lastLng,
			double lastLat, boolean isFirstSearch) throws JSONException {
		CommonParams map = new CommonParams();
		map.put("orderBy", "1");
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize);
		// reqType is '1' for the first search and '0' for later pages.
		if (isFirstSearch) {
			map.put("reqType", "1");
		} else {
			map.put("reqType", "0");
		}
		map.put("v", "1.0");
		map.put("xpos", lng);
		map.put("ypos", lat);
		// The previous position is sent only for coordinates above 0, each checked on its own, so
		// xposR can be sent without yposR.
		if (lastLng > 0) {
			map.put("xposR", "" + lastLng);
		}
		if (lastLat > 0) {
			map.put("yposR", "" + lastLat);
		}
		// A search text containing '^' is replaced by 'gg', and a null text sends no searchContent
		// at all.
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
		// The map already holds 'sign' when it is turned into pairs.
		List<NameValuePair> params = AppUtils.buildAllNameValuePairs(map);
		JSONObject json = HttpUtil.postJson(url, params, false, "getSearchResultDatas");
		// 处理json数据
		String code = (String) json.opt("code");
		if (isErrorCode(code)) {
			tableReturn.setCode(code);
		} else {
			int _count = json.optInt("matchCount");
			tableReturn.setCount(_count);

			ArrayList<TableInfo> tableList = new ArrayList<TableInfo>();
			// On the success path the code is set to '000' whatever the reply said. tables is set
			// only for a positive matchCount, so a count of 0 leaves TableModelReturn's default.
			tableReturn.setCode("000");
			if (0 < _count) {
				// 数据列表
				JSONArray jsonTables = json.optJSONArray("list");
				// The 'list' array has to be present whenever matchCount is positive.
				int length = jsonTables.length();
				JSONObject jsonTable = null;
				for (int i = 0; i < length; i++) {
					jsonTable = jsonTables.optJSONObject(i);
					// Elements that are not objects are skipped.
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
						// No ad view exists for an unknown ad type (0), so such an ad is left out.
						if (adData.getAdType() == 0)
							continue;
						
						TableInfo _table = new TableInfo();
						_table.setAdData(adData);
						_tables.add(_table);
					}
					
					// Ads are sorted with AdItemPositionComparator and inserted one by one, each
					// insert shifting later rows. A position past the end is pulled back to
					// max(size - 1, 0): with 3 tables, an ad at position 7 goes in at index 2,
					// ahead of the last table, while position 3 appends.
					Collections.sort(_tables, new AdItemPositionComparator());
					for (TableInfo _table : _tables) {
						int adPosition=_table.getAdData().getPosition();
						if (adPosition > tableList.size()){
							adPosition = Math.max(tableList.size() - 1, 0);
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
		// Loads one page of recharge records, always ten per page, from the endpoint named by
		// url_func.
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
		// 'sign' is both put into the map and passed to toSignedNameValuePairs.
		map.put("sign", sign);
		ChargeRecordResponse response = new ChargeRecordResponse();
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(map, sign);
		JSONObject recordJson = HttpUtil.postJson(url, params, false, "chargeRecordGenUrl");
		// count is stored as the reply's string before the code is checked.
		response.setCount(recordJson.optString("count"));
		String code = recordJson.optString("code");
		if (isErrorCode(code)) {
			response.setCode(code);
		} else {
			// The reply has to carry a numeric count: Integer.valueOf throws NumberFormatException
			// for an empty or missing one. A count of '0' gives an empty list and code '000'.
			if (Integer.valueOf(response.getCount()) > 0) {
				JSONArray recordJsonArray = recordJson.optJSONArray("list");
				// The 'list' array has to be present whenever count is positive.
				for (int i = 0; i < recordJsonArray.length(); i++) {
					JSONObject chargeRecord = recordJsonArray.optJSONObject(i);
					ChargeRecordInfo recordInfo = new ChargeRecordInfo();
					recordInfo.setPayment(chargeRecord.optString("payment"));
					recordInfo.setRealPayment(chargeRecord
							.optString("realPayment"));
					recordInfo.setBalance(chargeRecord.optString("balance"));
					recordInfo.setPurchaseTime(chargeRecord
							.optString("purchaseTime"));
					recordInfo.setExpireTime(chargeRecord
							.optString("expireTime"));
					// Several fields are filled from differently named keys: 'isFree' goes to
					// usedAmount, 'price' to refundInfo, 'source' to payChannel, 'purchaseStatus'
					// to orderNo and 'memo' to payMethod.
					recordInfo.setUsedAmount(chargeRecord.optString("isFree"));
					recordInfo.setRefundInfo(chargeRecord.optString("price"));
					recordInfo
							.setPayChannel(chargeRecord.optString("source"));
					recordInfo.setOrderNo(chargeRecord
							.optString("purchaseStatus"));
					recordInfo.setPayMethod(chargeRecord.optString("memo"));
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

	/**
	 * Builds, but does not send, a profile update. The request carries the profile fields and the
	 * base64 icon, is signed with the loaded user's sign key once every field is in, and goes
	 * through PostParamsRequestC. The caller adds it to a Volley queue.
	 */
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

		// The method code 1 is Volley's Request.Method.POST, and the signed map is handed to the
		// request as its parameters.
		return new PostParamsRequestC(1, url,
				successListener, errorListener, params);
	}

	/**
	 * 更新用户信息
	 */
	public static ResultStatus updateUser(String userId, Map<String, String> params)
			throws JSONException {
		// Copies the caller's map before adding the shared fields, so the caller's map is left
		// untouched. The caller's entries are put first, so a shared field such as userId or v
		// replaces a caller value of the same name.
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
		JSONObject resultJson = HttpUtil.postJson(url, signedValues, false, "updateUser");
		ResultStatus status = new ResultStatus();
		status.setSuccess((resultJson.optBoolean("success")));
		// On failure the server's msg goes into tip; on success errorMsg is set to '000'.
		if (!status.isSuccess()) {
			status.setTip(resultJson.optString("msg"));
		} else {
			status.setErrorMsg("000");
		}
		return status;
	}

	/*
	 * 填充数据
	 */
	public static JSONObject fillDataImage(String gender) throws JSONException {
		// GETs fillDataImage for the user's gender. Every parameter, 'sign' included, goes in the
		// query, and the parsed reply is returned as is.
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
		return HttpUtil.getJson(url, false, "fillDataImage");

	}


	/**
	 * Compresses the image at avatarPath through BitmapUtils.loadCompressedBytes with the
	 * arguments 199 and 960, then uploads it base64-encoded to saveIcon. ShareContent is reused as
	 * a carrier: shareUrl holds the reply code, title the message, imageUrl the big icon URL and
	 * content the icon URL.
	 */
	public static ShareContent uploadIcon(String avatarPath) throws JSONException {
		byte[] data = BitmapUtils.loadCompressedBytes(avatarPath, 199, 960);
		// Base64.DEFAULT output contains line breaks, and that text, breaks included, is what gets
		// signed and posted.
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

		// The thumbnail is decoded from the same compressed bytes, sampled for 300 by 300, after
		// the upload returns.
		shareContent.thumbnail = BitmapUtils.decodeSampledBytes(data, 300, 300);

		return shareContent;
	}

	/**
	 * Same upload pattern as uploadIcon for other images, with caller-chosen size limits, an image
	 * id and a category. The reply's code and msg go to shareUrl and title, the thumbnail URL to
	 * platform, the original URL to channel and the image id to thumbUrl.
	 */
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
		// The category number is sent as its decimal string.
		map.put("category", "" + imageCategory);
		String sign = AppUtils.signMd5(map, AppPrefs.getUserSig());
		map.put("sign", sign);

		String url = AppConfig.getImageUrl() + "saveOtherImg?";

		ShareContent shareContent = new ShareContent();
		// Here the thumbnail is decoded at full size from the compressed bytes before the upload
		// is sent.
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

	/**
	 * Asks whether an app update is available for this channel, screen resolution and model. The
	 * stored location is sent only when both coordinates are non-empty.
	 */
	public static AppUpdateInfo fetchAppUpdate(String appName, String channel, String resolution, String mobileModel) throws JSONException {
		Map<String, String> paramsValues = new CommonParams();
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
		AppUpdateInfo updateInfo = new AppUpdateInfo();
		JSONObject updateJson = HttpUtil.getJson(url, false, "getUpdateInfo");
		// filePath, isFresh, isMustUpdate, updateTime and version are read with get*, so a reply
		// missing any of them throws JSONException. The remaining keys use opt* defaults.
		updateInfo.setFilePath(updateJson.getString("filePath"));
		updateInfo.setFresh(updateJson.getBoolean("isFresh"));
		updateInfo.setUpdateType(updateJson.optInt("updateType"));
		updateInfo.setMustUpdate(updateJson
				.getBoolean("isMustUpdate"));
		updateInfo.setUpdateTime(updateJson.getString("updateTime"));
		updateInfo.setVersion(updateJson.getString("version"));
		updateInfo.setDescription(updateJson.optString("description"));
		updateInfo.setCampaignShowContent(updateJson
				.optString("campaignShowContent"));
		// campaignShowType defaults to 1000 when the reply omits it, not to 0.
		updateInfo.setCampaignShowType(updateJson.optInt("campaignShowType", 1000));
		updateInfo.setCampaignTitle(updateJson.optString("campaignTitle"));
		updateInfo.setCampaignUrl(updateJson.optString("campaignUrl"));
		updateInfo.setHaveNewCampaign(updateJson.optBoolean("haveNewCampaign"));
		// medalList is kept as the raw string from the reply.
		updateInfo.medalList = updateJson.optString("medalList");
		return updateInfo;
	}

	/**
	 * Builds a GET request that opens a pay account with the MD5 hex of the consume password. If
	 * signing throws, the request is still built, just without 'sign'.
	 */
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
		// 15-second timeout, no retries and a backoff multiplier of 1, so a slow reply fails once
		// instead of resending the account change.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1));
		return request;
	}

	/**
	 * Builds a GET request that checks a protection question answer. The answer is sent as its MD5
	 * hex with the question id.
	 */
	public static StringRequest checkProtectPwd(String protectPwdAnswer,
			String questionId, Listener<String> listener,
			ErrorListener errorListener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppPrefs.getUserId());
		map.put("uuid", AppPrefs.getImei());
		map.put("v", "1.0");
		map.put("callType", "android");
		map.put("protectQuestionId", questionId);
		// The answer is hashed here; setProtectQuestion sends its answer unhashed.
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
		// Same policy as openPayAccount: 15 seconds, no retries.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1));
		return request;
	}

	/**
	 * Builds a GET request that changes the consume password, sending both the old and new
	 * passwords as MD5 hex.
	 */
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
		// No retries, so a timed-out change is not resent by Volley.
		request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1));
		return request;
	}

	/**
	 * Logs out by GETting logout, signed with the userSig argument rather than the stored one. It
	 * then calls AnalyticsHelper.reserved(). The reply's code is returned if it is an error code
	 * and '000' otherwise, whatever the reply said.
	 */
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

		// This runs after the request returns and before the code is examined.
		AnalyticsHelper.reserved();
		String messageWrapper = exitLogin.optString("code");
		return isErrorCode(messageWrapper) ? messageWrapper : "000";
	}

	/**
	 * Sets the security question with the current consume password. The password is sent as MD5
	 * hex but the answer is sent as given, while setPayPassword hashes its answer too.
	 */
	public static BaseResponse setProtectQuestion(String consumePwd,
			String questionId, String protectPwdAnswer) throws JSONException {
		Map<String, String> paramsValues = new CommonParams();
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
		// A POST with 'sign' both in the map and passed to toSignedNameValuePairs; only the code
		// is returned.
		JSONObject json = HttpUtil.postJson(url, pairs, false, "parseBySetQuestion");
		BaseResponse baseResponse = new BaseResponse();
		baseResponse.setCode(json.optString("code"));
		return baseResponse;
	}

	/**
	 * Signs the caller's map and then puts 'sign' into it, so the caller's map is changed.
	 * ProtectQuestionSet reuses fields here: protectQuestion holds the reply's msg and protectId
	 * its code.
	 */
	public static ProtectQuestionSet fetchProtectQuestions(
			Map<String, String> paramsValues, String path) throws JSONException {
		String sign = AppUtils.signMd5(paramsValues, AppPrefs.getUserSig());
		String url = AppConfig.getApiHttpUrl() + path;
		JSONObject json;
		ArrayList<QuestionInfo> questions = new ArrayList<>();
		ProtectQuestionSet entry = new ProtectQuestionSet();
		paramsValues.put("sign", sign);

		List<NameValuePair> pairs = AppUtils.toSignedNameValuePairs(paramsValues,
				sign);
		json = HttpUtil.postJson(url, pairs, false, "parseByQuestionList");
		entry.setProtectQuestion(json.optString("msg"));
		entry.setProtectId(json.optString("code"));

		// Questions are parsed only for a non-error code, and setQuestions is called only for a
		// non-empty list.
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

	/**
	 * Sets a new pay password with a security question. Both the password and the answer are sent
	 * as MD5 hex.
	 */
	public static KeyValuePair setPayPassword(String payPassword, String questionId, String answer) throws JSONException {
		Map<String, String> map = new CommonParams();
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
		// The parameters travel in the query; the second argument to getJson is true here, unlike
		// most calls in this class.
		JSONObject resJson = HttpUtil.getJson(url, true, "SetNewPwd");
		KeyValuePair keyValuePair = new KeyValuePair();
		String messageWrapper = resJson.optString("code");
		// The KeyValuePair's key is always the code; the value is filled with msg only for a
		// non-error code.
		if (isErrorCode(messageWrapper)) {
			keyValuePair.setKey(messageWrapper);
		} else {
			keyValuePair.setKey(resJson.optString("code"));
			keyValuePair.setValue(resJson.optString("msg"));
		}
		return keyValuePair;
	}

	/**
	 * Fetches the bonus table for a provider, campaign and amount, with an optional purchase id.
	 */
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
		// An empty or null purchaseId is put into the map as a null value.
		paramsValues.put("purchase_id", TextUtils.isEmpty(purchaseId) ? null : purchaseId);
		String sign = AppUtils.signMd5(paramsValues, AppPrefs.getUserSig());

		String url = AppConfig.getAppUrl() + "getBonusTable.php";
		List<NameValuePair> pairs = AppUtils.toSignedNameValuePairs(paramsValues,
				sign);
		BonusResponse bonusResponse = new BonusResponse();
		JSONObject jsonObject = HttpUtil.postJson(url, pairs, false, "getBonusTable");
		String messageWrapper = jsonObject.optString("code");

		// Only a non-error reply is parsed further; the code is set in both branches.
		if (isErrorCode(messageWrapper)) {
			bonusResponse.setCode(messageWrapper);
		} else {
			bonusResponse.setCode(jsonObject.optString("code"));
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
				// The stored balance is the reply's balance minus paperAmt: a balance of 500 with
				// paperAmt 120 stores 380.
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
					// purchaseList is created only for a non-empty array, so it stays null
					// otherwise.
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

	/**
	 * Builds the pay-method list from the JSON that fetchPayChannels caches under
	 * 'kzhuo_pay_methods_json', falling back to a bundled string resource when nothing is cached.
	 * option 1 uses the recharge resource and option 0 the settings one, so when the cache may be
	 * empty the option has to be 0 or 1.
	 */
	public static ApiResult getPayMethods(Context context, int option) throws JSONException {
		ApiResult result = new ApiResult();
		JSONObject jsonObject = StorageUtils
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
		// The JSON has to contain a 'result' object holding a 'data' object, because this chain
		// dereferences both before any null check.
		JSONArray payMode = jsonObject.optJSONObject("result").optJSONObject("data").optJSONArray("payMode");
		JSONObject resultObject = jsonObject.optJSONObject("result");
		JSONObject dataObject = jsonObject.optJSONObject("result").optJSONObject("data");

		DataWrapper dataWrapper = new DataWrapper();
		RecordList recordList = new RecordList();

		// The top-level code is stored as the message and 'success' as the result flag.
		String messageWrapper = jsonObject.optString("code");
		result.setSuccess(jsonObject.optBoolean("success"));
		result.setMessage(messageWrapper);
		ArrayList<RecordEntry> items = new ArrayList<>();

		if (resultObject != null) {
			if (dataObject != null) {
				if (payMode != null) {
					for (int i = 0; i < payMode.length(); i++) {
						// Every entry other than id 99 becomes one RecordEntry. An id-99 entry
						// with a 'list' is flattened into its children in order, and an id-99
						// entry without a list is dropped. For ids [1, 99 with list [5, 6], 3] the
						// items are 1, 5, 6, 3.
						if (payMode.optJSONObject(i).optInt("payModeId") != 99) {
							RecordEntry recordEntry = new RecordEntry();
							recordEntry.setRecordType(payMode.optJSONObject(i).optInt("payModeId"));
							// name, icon, description, show and usable fill title, subtitle,
							// remark, enabled and checked.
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
			// The data wrapper is filled only when 'result' exists; items are set only when 'data'
			// exists too.
			dataWrapper.setData(recordList);
		}
		result.setData(dataWrapper);
		return result;
	}

	/**
	 * Refreshes the cached pay-mode JSON. With no cache it downloads the list and stores any
	 * non-error reply. With a cache it sends the cached version as dataV and overwrites the cache
	 * only when the reply is not an error and reports result.update true.
	 */
	public static void fetchPayChannels() throws JSONException {
		String url = AppConfig.getAppUrl() + "ad.php?method=payMode&v=1.1&returnType=json&callType=android&uuid="
				+ AppPrefs.getImei();
		JSONObject oldJsonObject = StorageUtils.readJsonFromDownloadFile("kzhuo_pay_methods_json");
		if (oldJsonObject == null) {
			JSONObject newJsonObject = HttpUtil.getJson(url, false, "getPayChannelAndSave");
			if (!isErrorCode(newJsonObject.optString("code"))) {
				StorageUtils.writeToDownloadFile("kzhuo_pay_methods_json", newJsonObject.toString());
			}
		} else {
			// A cached file without 'result' throws JSONException here; a missing 'data' is
			// replaced by an empty object so the version falls back to '0.0'.
			JSONObject jsonResultObject = oldJsonObject.getJSONObject("result").optJSONObject("data");
			if (jsonResultObject == null) {
				jsonResultObject = new JSONObject();
			}
			String oldVersion = jsonResultObject.optString("version", "0.0");
			url = url + "&dataV=" + oldVersion;
			JSONObject newJsonObject = HttpUtil.getJson(url, false, "getPayChannelAndSave");
			// getJSONObject and getBoolean throw when a non-error reply lacks result.update, so
			// the cache is then left unchanged.
			if (!isErrorCode(newJsonObject.optString("code")) && newJsonObject.getJSONObject("result").getBoolean("update")) {
				StorageUtils.writeToDownloadFile("kzhuo_pay_methods_json", newJsonObject.toString());
			}
		}
	}


	/**
	 * Loads a provider's detail page. The call is signed with a fixed app key, and every parameter
	 * travels in the query.
	 */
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
		// badReview and praise are ints defaulting to 0; the text fields default to empty strings.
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

	/**
	 * Loads barrage entries and merges ads into them. On '000' the refresh interval is queryTime
	 * seconds times 1000, stored under 'refreshDuration': 30 becomes 30000.
	 */
	public static ResponseHolder<List<AdItem>> getBarrageData() throws JSONException {
		CommonParams map = new CommonParams();
		map.put("v", "1.3");
		map.put("xpos", AppPrefs.getLocationX());
		map.put("ypos", AppPrefs.getLocationY());
		map.put("reqType", "1");
		// Signed with a fixed app key, so it does not need a logged-in user.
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
			// Avatar URLs are resized to the barrage_icon_size dimension, with 80 as the last
			// argument to resizeUrlWithSize.
			final int barrageIconSize = (int) KzhuoApplication.getInstance().getResources().getDimension(R.dimen.barrage_icon_size);
			// The 'list' array has to be present whenever the code is '000'.
			for (int j = 0; j < jsonArray.length(); j++) {
				JSONObject json = jsonArray.optJSONObject(j);
				String showString = json.optString("showString");
				String avatarUrl = ImageLoader.resizeUrlWithSize(json.optString("icon"), barrageIconSize, barrageIconSize, 80);
				String userId = json
						.optString("userId");
				// Entries with an empty showString are skipped, but the whole JSON object is kept
				// on each item that is added.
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
				// Ads are sorted with AdPositionComparatorB and inserted at their positions,
				// clamped as in search; unlike search, ads of type 0 are kept here.
				Collections.sort(ads, new AdPositionComparatorB());
				for (AdData adData : ads) {
					int position = adData.getPosition();
					if (position > adItems.size()) {
						position = Math.max(adItems.size() - 1, 0);
					}
					AdItem data = new AdItem();
					data.setNativeAd(adData);
					adItems.add(position, data);
				}
			}
		}
		return holder;
	}

	/**
	 * Sends a barrage message at the stored location. Newlines are stripped before signing, so the
	 * signature matches the text that is sent.
	 */
	public static ResponseHolder<JSONObject> sendBarrage(String content, boolean isConfirm) throws JSONException {
		CommonParams map = new CommonParams();
		map.put("xpos", AppPrefs.getLocationX());
		map.put("ypos", AppPrefs.getLocationY());

		content = content.replace("\n", "");
		map.put("content", content);

		// confirm becomes '1' or '0'.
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
		// 'sign' is already in the map, so the plain toNameValuePairs is used here.
		List<NameValuePair> pairs = AppUtils.toNameValuePairs(map);
		JSONObject jsonObject = HttpUtil.postJson(url, pairs, true, "sendBarrage");
		ResponseHolder<JSONObject> holder = new ResponseHolder<>();
		holder.code = jsonObject.optString("code");
		holder.message = jsonObject.optString("msg");
		// The whole reply is handed back as data for the caller to read.
		holder.data = jsonObject;
		return holder;
	}


    /**
     * Looks up chat users by their hx ids and returns only the first list entry as a ContactInfo.
     * Returns null when the code is not '000', the list is missing or its first element is not an
     * object. Logged-in callers add userId and sign with the user signature; otherwise the fixed
     * key 'kubang' is used.
     */
    public static ContactInfo fetchFriendInfo(String hxUserIds) throws JSONException {
        HashMap<String, String> params = new HashMap<>();
        params.put("callType", "android");
        params.put("v", "1.0");
        params.put("hxUserIds", hxUserIds);
        params.put("uuid", AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI"));
        String sign;
        if (AppPrefs.isLoggedIn()) {
            params.put("userId", AppPrefs.getUserId());
            sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        } else {
            sign = AppUtils.signMd5(params, "kubang");
        }
        params.put("sign", sign);
        String url = AppConfig.getApiHttpUrl() + "usersInfo?" + AppUtils.buildQueryString(params);
        JSONObject res = HttpUtil.getJson(url, false, "getFriendsInfo");
        ContactInfo ci = null;
        // A null reply from getJson also yields null.
        if (res != null && "000".equals(res.optString("code"))) {
            ci = new ContactInfo();
            JSONArray arr = res.optJSONArray("list");
            if (arr == null) {
                return null;
            }
            JSONObject jo = arr.optJSONObject(0);
            if (jo == null) {
                return null;
            }
            // 同步信息成功
            ci.cyvirixUserId = jo.optString("userId");
            ci.providerId = jo.optString("providerId");
            ci.userNickName = jo.optString("name");
            ci.avatarUrl = jo.optString("icon");
            ci.hxUserId = jo.optString("hxUserId");
            ci.userType = jo.optInt("userType");
            ci.noteName = jo.optString("noteName");
        }
        return ci;
    }

    /**
     * Only '-1', '302' and '408' count as errors. null, an empty string and other failure codes
     * such as '9999' all return false, so callers relying on this check treat them as non-errors.
     */
    private static boolean isErrorCode(String code) {
        return ("-1".equals(code) || "302".equals(code) || "408".equals(code));
    }

    /**
     * Returns the signed query string for contactList. phone is a comma-separated batch of
     * numbers, as built by syncPhoneContacts.
     */
    public static String buildContactSyncQuery(String userId, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mobilesNumbers", phone);
        params.put("uuid", AppPrefs.getImei());
        params.put("v", "1.0");
        params.put("returnType", "json");
        params.put("callType", "android");
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        return AppUtils.buildQueryString(params);
    }

    /**
     * Reads every device contact that has a phone number, keys it by its formatted number, sends
     * the numbers to contactList in batches, and sorts them into three lists: followed users,
     * users not yet followed, and numbers no batch matched. Reading contacts needs the contacts
     * permission; a failing query is printed and whatever was collected so far is used.
     */
    public static ResponseHolder<List<AddressBookContact>[]> syncPhoneContacts(Context context) throws JSONException {
        List<String> phoneList = new ArrayList<>();
        Map<String, AddressBookContact> localContactMap = new HashMap<>();
        ContentResolver contentResolver = context.getContentResolver();
        // 查询所有联系人的信息
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(Contacts.CONTENT_URI, null, null, null, null);
            int cacheSize = 0;
            StringBuilder phoneNumbers = new StringBuilder();
            while (cursor.moveToNext()) {
                AddressBookContact contact = new AddressBookContact();
                // Each contact's numbers are looked up with a second query filtered by this
                // contact id.
                String cId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                String nickName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
                contact.setPhoneNickname(nickName);
                String has_phone = cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
                // HAS_PHONE_NUMBER is compared as the string '1'.
                if (has_phone != null && has_phone.equalsIgnoreCase("1")) {
                    Cursor phones = null;
                    try {
                        phones = contentResolver
                                .query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + cId, null, null);
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                            number = StringUtils.formatPhoneNumber(number);
                            // When a contact has several numbers, each non-empty formatted number
                            // overwrites the previous one, so only the last is kept.
                            if (!"".equals(number)) {
                                contact.setTelNo(number);
                            }
                        }
                        // "".endsWith(tel) is true only for an empty tel, so this admits non-empty
                        // numbers. A later contact with the same number replaces the earlier one
                        // in the map.
                        if (contact.getTelNo() != null && !"".endsWith(contact.getTelNo())) {
                            contact.setType(FriendStatus.NOTKZHUO);
                            localContactMap.put(contact.getTelNo(), contact);
                            // numbers are sent to the server in batches
                            if (cacheSize < 100) {
                                // With 250 numbers, the first 100 are appended. The 101st flushes
                                // them and starts a new batch holding itself with the counter at
                                // 0, so that batch fills to 101 numbers before the 202nd flushes
                                // it. The last 49 are flushed after the loop, giving batches of
                                // 100, 101 and 49.
                                cacheSize++;
                                phoneNumbers.append(contact.getTelNo() + ",");
                            } else {
                                // substring drops the trailing comma.
                                phoneList.add(phoneNumbers.substring(0, phoneNumbers.length() - 1));
                                phoneNumbers = new StringBuilder();
                                phoneNumbers.append(contact.getTelNo() + ",");
                                cacheSize = 0;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (phones != null) {
                            // The per-contact cursor is closed even when reading it throws.
                            phones.close();
                        }
                    }
                }
            }
            // Flushes the last partial batch, again dropping the trailing comma.
            if (phoneNumbers != null && phoneNumbers.length() > 0) {
                phoneList.add(phoneNumbers.substring(0, phoneNumbers.length() - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ResponseHolder<List<AddressBookContact>[]> holder = new ResponseHolder<>();
        // With no numbers found, the holder comes back with code, message and data unset.
        if (localContactMap == null || localContactMap.isEmpty()) {
            return holder;
        }
        List<AddressBookContact> strangers = new ArrayList<>();
        List<AddressBookContact> friends = new ArrayList<>();
        for (int i = 0; i < phoneList.size(); i++) {
            String retrievedPhones = phoneList.get(i);
            String query = buildContactSyncQuery(AppPrefs.getUserId(), retrievedPhones);
            // One blocking request is made per batch, in batch order.
            JSONObject resultObj = HttpUtil.getJson(AppConfig.getApiUrl() + "contactList?" + query, false, "syncContact");
            // code and message are overwritten for every batch, so the holder ends with the last
            // batch's values.
            holder.code = resultObj.optString("code");
            holder.message = resultObj.optString("msg");
            JSONArray attendedList = resultObj.optJSONArray("attended");
            if (attendedList != null && attendedList.length() > 0) {
                // 已是好友
                for (int j = 0; j < attendedList.length(); j++) {
                    JSONObject jo = attendedList.optJSONObject(j);
                    // remove takes the number out of the map, so a number is placed at most once.
                    // Followed users are checked first, and whatever no batch claims stays behind
                    // for the third list.
                    AddressBookContact contact = localContactMap.remove(jo.optString("mobilePhone"));
                    if (contact != null) {
                        contact.setKzhuoName(jo.optString("name"));
                        contact.kZhuoIcon = jo.optString("icon");
                        contact.setType(FriendStatus.FRIEND);
                        friends.add(contact);
                    }
                }
            }
            JSONArray kzhuoUsersList = resultObj.optJSONArray("kzhuoUsers");
            if (kzhuoUsersList != null && kzhuoUsersList.length() > 0) {
                // 未是好友
                for (int j = 0; j < kzhuoUsersList.length(); j++) {
                    JSONObject jo = kzhuoUsersList.optJSONObject(j);
                    AddressBookContact contact = localContactMap.remove(jo.optString("mobilePhone"));
                    if (contact != null) {
                        contact.setKzhuoName(jo.optString("name"));
                        contact.kZhuoIcon = jo.optString("icon");
                        contact.setType(FriendStatus.NOTFRIEND);
                        strangers.add(contact);
                    }
                }
            }
            // data is rebuilt after every batch from the same growing lists: index 0 holds users
            // not yet followed, 1 followed users, and 2 a snapshot copy of the numbers still
            // unmatched.
            holder.data = new List[]{strangers, friends, new ArrayList<>(localContactMap.values())};
        }
        return holder;
    }

    /**
     * GETs one page of nearby collections after the timeStamp cursor, signed with the fixed key
     * 'kubang', and returns the parsed reply.
     */
    public static JSONObject fetchNearbyCollections(String longitude, String latitude,
                                                    String timeStamp, int pageSize) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("xpos", longitude);
        params.put("ypos", latitude);
        params.put("timeStamp", timeStamp);
        params.put("pageSize", pageSize + "");
        params.put("v", "1.2");
        String sign = AppUtils.signMd5(params, "kubang");
        params.put("sign", sign);
        String query = AppUtils.buildPlainQuery(params);
        String url = AppConfig.getApiHttpUrl() + "nearCollection?" + query;
        return HttpUtil.getJson(url, false, "getNearRiceList");
    }

    /**
     * Loads one page of comments on a game from tablePost.php. type is '1' when join is true and
     * '0' otherwise.
     */
    public static ResponseHolder<List<RiceComment>> fetchGameComments(String riceId, int pageNo, int pageSize, boolean join)
            throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("method", "post");
        params.put("v", "1.1");
        params.put("gameId", riceId);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        if (join) {
            params.put("type", "1");
        } else {
            params.put("type", "0");
        }
        String sign = AppUtils.signMd5(params, "kubang");
        params.put("sign", sign);
        String query = AppUtils.buildQueryString(params);
        String url = AppConfig.getAppUrl() + "tablePost.php?" + query;
        JSONObject resultObj = HttpUtil.getJson(url, false, "getChoufanComments");
        ResponseHolder<List<RiceComment>> holder = new ResponseHolder<>();
        holder.code = resultObj.optString("code");
        holder.message = resultObj.optString("msg");
        // The 'tablePost.post' array is mapped with Gson through ChoufanListToken's type; data
        // stays null when either level is missing.
        JSONObject data = resultObj.optJSONObject("tablePost");
        if (data != null) {
            JSONArray dataContext = data.optJSONArray("post");
            if (dataContext != null) {
                Type token = new ChoufanListToken().getType();
                Gson gson = new Gson();
                holder.data = gson.fromJson(dataContext.toString(), token);
            }
        }
        return holder;
    }

    /**
     * Posts a comment on a game, signed with the user signature. isReply is '1' with replyPostId
     * for a non-empty reply id, and '0' otherwise.
     */
    public static JSONObject postGameComment(String riceId, String content, String replyPostId) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("method", "add");
        params.put("v", "1.1");
        params.put("gameId", riceId);
        params.put("content", content);
        if (!TextUtils.isEmpty(replyPostId)) {
            params.put("isReply", "1");
            params.put("replyPostId", replyPostId);
        } else {
            params.put("isReply", "0");
        }
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        return HttpUtil.postJson(AppConfig.getAppUrl() + "tablePost.php",
                AppUtils.toSignedNameValuePairs(params, sign), false, "commentRice");
    }

    /**
     * Loads a game's current state from campaign/beg.php, signed with 'kubang'. data is set only
     * when the code is '000' and data.myGame exists.
     */
    public static ResponseHolder<RiceBegRecord> fetchCurrentGame(String gameId) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("method", "curGame");
        params.put("gameId", gameId);
        params.put("v", "3.0");
        String sign = AppUtils.signMd5(params, "kubang");
        params.put("sign", sign);
        String query = AppUtils.buildQueryString(params);
        String url = AppConfig.getAppUrl() + "campaign/beg.php?" + query;
        JSONObject resultObj = HttpUtil.getJson(url, false, "getRiceInfo");
        ResponseHolder<RiceBegRecord> holder = new ResponseHolder<>();
        holder.code = resultObj.optString("code");
        holder.message = resultObj.optString("msg");
        JSONObject data = resultObj.optJSONObject("data");
        if ("000".equals(holder.code) && data != null) {
            JSONObject myGame = data.optJSONObject("myGame");
            Gson gson = new Gson();
            if (myGame != null)
                holder.data = gson.fromJson(myGame.toString(), RiceBegRecord.class);
        }
        return holder;
    }

    /**
     * Claims a virtual-game reward. The rivalSign entries are copied in first, so a key also set
     * below (method, begUserId, gameId, confirm, v) takes the value set here. gameId is left out
     * when null, and confirm is sent only for a repeat.
     */
    public static JSONObject claimVirtualGameReward(String userId, String gameId, boolean repeat, Map<String, String> rivalSign)
            throws JSONException {
        Map<String, String> params = new CommonParams();
        if (rivalSign != null) {
            params.putAll(rivalSign);
        }
        params.put("method", "virtualGame");
        params.put("begUserId", userId);
        if (gameId != null) {
            params.put("gameId", gameId);
        }
        if (repeat) {
            params.put("confirm", "1");
        }
        params.put("v", "3.1");
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String query = AppUtils.buildQueryString(params);
        String url = AppConfig.getAppUrl() + "campaign/beg.php?" + query;
        return HttpUtil.getJson(url, false, "reward");
    }

    /**
     * Builds an unsent GET to reward carrying the user id, count, relate id, method and the
     * rival's user id.
     */
    public static StringRequest rewardMoment(String rcId, int number, String method, String rivalUserId,
                                                   Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new CommonParams();
        params.put("userId", AppPrefs.getUserId());
        params.put("num", String.valueOf(number));
        params.put("relateId", rcId);
        params.put("method", method);
        params.put("begUserId", rivalUserId);
        params.put("v", "3.2");
        try {
            // signMd5 declares no checked exceptions; these guards keep the handlers below legal
            if (false) {
                throw new NoSuchAlgorithmException();
            }
            if (false) {
                throw new UnsupportedEncodingException();
            }
            String sig = AppUtils.signMd5(params, AppPrefs.getUserSig());
            params.put("sign", sig);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String query = AppUtils.buildQueryString(params);
        String url = AppConfig.getApiHttpUrl() + "reward?" + query;
        return new StringRequest(Method.GET, url, listener, errorListener);
    }

    /**
     * Builds an unsent GET for token on the image URL, signed with the user signature.
     */
    public static StringRequest buildTokenRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new CommonParams();
        params.put("userId", AppPrefs.getUserId());
        params.put("callType", "android");
        params.put("uuid", AppPrefs.getImei());
        params.put("v", "1.0");
        try {
            // signMd5 declares no checked exceptions; these guards keep the handlers below legal
            if (false) {
                throw new NoSuchAlgorithmException();
            }
            if (false) {
                throw new UnsupportedEncodingException();
            }
            String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
            params.put("sign", sign);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String query = AppUtils.buildPlainQuery(params);
        String url = AppConfig.getImageUrl() + "token?" + query;
        return new StringRequest(Method.GET, url, listener, errorListener);
    }

    /**
     * Exchanges a game's rice through campaign/beg.php with method exchange and returns the parsed
     * reply.
     */
    public static JSONObject exchangeGameRice(String gameId) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("method", "exchange");
        params.put("gameId", gameId);
        params.put("v", "3.0");
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String query = AppUtils.buildQueryString(params);
        String url = AppConfig.getAppUrl() + "campaign/beg.php?" + query;
        return HttpUtil.getJson(url, false, "exchangeRice");
    }

    /**
     * Cancels a game through campaign/beg.php; the whole reply is returned as data next to its
     * code and message.
     */
    public static ResponseHolder<JSONObject> cancelGameRice(String gameId) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("method", "cancel");
        params.put("v", "3.0");
        params.put("gameId", gameId);
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String query = AppUtils.buildQueryString(params);
        String url = AppConfig.getAppUrl() + "campaign/beg.php?" + query;
        JSONObject resultObj = HttpUtil.getJson(url, false, "closeRice");
        ResponseHolder<JSONObject> r = new ResponseHolder<>();
        r.code = resultObj.optString("code");
        r.message = resultObj.optString("msg");
        r.data = resultObj;
        return r;
    }

    /**
     * Posts a friend search, signed with the user signature, and returns the raw reply.
     */
    public static JSONObject searchFriends(String searchCondition) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("searchCondition", searchCondition);
        params.put("v", "1.1");
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        return HttpUtil.postJson(AppConfig.getApiHttpUrl() + "searchFriend",
                AppUtils.toSignedNameValuePairs(params, sign), false, "searchFriend");
    }

    /**
     * Follows a user by user id or phone. Returns null without any request when both are null. On
     * '000' the reply's user fields build a ContactInfo that is returned and saved through
     * ContactCache, with the reply's status as the attention type.
     */
    public static ResponseHolder<Object> addAttention(String attentionUserId, String attentionPhone,
                                                      String attentionType) throws JSONException {
        if (attentionUserId == null && attentionPhone == null) {
            return null;
        }
        Map<String, String> params = new CommonParams();
        params.put("v", "1.1");
        params.put("attentionType", attentionType);
        // Either identifier is sent only when present, so one call can carry both.
        if (attentionUserId != null) {
            params.put("attendUserId", attentionUserId);
        }
        if (attentionPhone != null) {
            params.put("mobileNumber", attentionPhone);
        }

        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String query = AppUtils.buildPlainQuery(params);
        String url = AppConfig.getApiHttpUrl() + "attention?" + query;
        JSONObject resultObj = HttpUtil.getJson(url, false, "addAttentionFriend");
        ResponseHolder<Object> r = new ResponseHolder<>();
        r.code = resultObj.optString("code");
        r.message = resultObj.optString("msg");
        if ("000".equals(r.code)) {
            ContactInfo ci = new ContactInfo();
            ci.cyvirixUserId = resultObj.optString("userId");
            ci.userNickName = resultObj.optString("name");
            ci.gender = resultObj.optString("gender");
            ci.age = resultObj.optInt("age");
            ci.signature = resultObj.optString("signature");
            ci.constellation = resultObj.optString("constellation");
            ci.avatarUrl = resultObj.optString("icon");
            ci.hxUserId = resultObj.optString("hxUserId");
            ci.attentionType = resultObj.optInt("status");
            r.data = ci;
            ContactCache.saveContact(ci, null, ci.attentionType);
        }
        return r;
    }

    /**
     * Unsent request form of addAttention with the same null rule; nothing is parsed or cached
     * here.
     */
    public static StringRequest buildAttentionRequest(String attentionUserId, String attentionPhone, String attentionType,
                                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (attentionUserId == null && attentionPhone == null) {
            return null;
        }

        Map<String, String> params = new CommonParams();
        params.put("v", "1.1");
        params.put("attentionType", attentionType);
        if (attentionUserId != null) {
            params.put("attendUserId", attentionUserId);
        }
        if (attentionPhone != null) {
            params.put("mobileNumber", attentionPhone);
        }

        try {
            // signMd5 declares no checked exceptions; these guards keep the handlers below legal
            if (false) {
                throw new NoSuchAlgorithmException();
            }
            if (false) {
                throw new UnsupportedEncodingException();
            }
            String sig = AppUtils.signMd5(params, AppPrefs.getUserSig());
            params.put("sign", sig);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String query = AppUtils.buildPlainQuery(params);
        String url = AppConfig.getApiHttpUrl() + "attention?" + query;
        // This StringRequest constructor, which takes no method code, issues a GET.
        return new StringRequest(url, listener, errorListener);
    }

    /**
     * Builds an unsent GET to deleteFriend for the given user id, signed with the user signature.
     */
    public static StringRequest buildDeleteFriendRequest(String userId,
                                                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new CommonParams();
        params.put("deleteUserId", userId);
        params.put("v", "1.0");
        try {
            String sig = AppUtils.signMd5(params, AppPrefs.getUserSig());
            params.put("sign", sig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String query = AppUtils.buildPlainQuery(params);
        String url = AppConfig.getApiHttpUrl() + "deleteFriend?" + query;
        return new StringRequest(Method.GET, url, listener, errorListener);
    }

    /**
     * Loads a page of nearby people. reqType is '1' on refresh and '0' otherwise, and the call is
     * signed with 'kubang'.
     */
    public static ResponseHolder<List<NearbyUser>> fetchNearPeople(String longitude, String latitude,
                                                                   int pageNo, int pageSize, boolean isRefresh) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("xpos", longitude);
        params.put("ypos", latitude);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("reqType", (isRefresh ? 1 : 0) + "");
        params.put("v", "1.1");
        String sign = AppUtils.signMd5(params, "kubang");
        params.put("sign", sign);
        String url = AppConfig.getApiHttpUrl() + "nearPeople?" + AppUtils.buildQueryString(params);
        JSONObject res = HttpUtil.getJson(url, false, "getNearPeople");
        ResponseHolder<List<NearbyUser>> holder = new ResponseHolder<>();
        holder.code = res.optString("code");
        holder.message = res.optString("msg");
        // The list is mapped with Gson only for code '000'; a missing or empty list leaves it null
        // unless ads follow.
        if ("000".equals(holder.code)) {
            JSONArray jArr = res.optJSONArray("list");
            ArrayList<NearbyUser> contactFriendList = null;
            if (jArr != null && jArr.length() > 0) {
                Gson gson = new Gson();
                Type token = new ContactFriendListToken().getType();
                contactFriendList = gson.fromJson(jArr.toString(), token);
            }
            JSONArray adList = res.optJSONArray("adlist");
            if (adList != null && adList.length() > 0) {
                // When there are ads but no people, a list is created so that the ads alone are
                // returned.
                if (contactFriendList == null) {
                    contactFriendList = new ArrayList<>();
                }
                List<AdData> ads = new ArrayList<>(adList.length());
                for (int i = 0; i < adList.length(); i++) {
                    AdData ad = new AdData(adList.optJSONObject(i));
                    // No ad view exists for an unknown ad type (0), so such an ad is left out.
                    if (ad.getAdType() != 0)
                        ads.add(ad);
                }
                Collections.sort(ads, new AdPositionComparatorC());
                // ads are inserted into the people list at their own positions
                for (AdData ad : ads) {
                    // Positions are clamped as in search: with 2 people, an ad at position 5 goes
                    // in at index 1.
                    int pos = ad.getPosition();
                    if (pos > contactFriendList.size()) {
                        pos = Math.max(contactFriendList.size() - 1, 0);
                    }
                    NearbyUser wrapper = new NearbyUser();
                    wrapper.setAdData(ad);
                    contactFriendList.add(pos, wrapper);
                }
            }
            // data stays null when there are neither people nor ads.
            holder.data = contactFriendList;
        }
        return holder;
    }

    /**
     * Loads a page of 15 users who begged from the current user, mapped from data.begUser with
     * Gson; data stays null for a missing or empty list.
     */
    public static ResponseHolder<List<BegRecord>> fetchBegUsers(int pageNo) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("v", "3.0");
        params.put("method", "begUser");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "15");
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String query = AppUtils.buildQueryString(params);
        String url = AppConfig.getAppUrl() + "campaign/beg.php?" + query;
        JSONObject resultObj = HttpUtil.getJson(url, false, "getFriedsBegtoMe");
        ResponseHolder<List<BegRecord>> holder = new ResponseHolder<>();
        holder.code = resultObj.optString("code");
        holder.message = resultObj.optString("msg");
        JSONObject data = resultObj.optJSONObject("data");
        if (data != null) {
            JSONArray list = data.optJSONArray("begUser");
            if (list != null && list.length() > 0) {
                Type token = new BegRecordListToken().getType();
                Gson gson = new Gson();
                List<BegRecord> contactList = gson.fromJson(list.toString(), token);
                holder.data = contactList;
            }
        }
        return holder;
    }


/**
 * Request builders for beg and rice-game actions, bonus and transfer calls,
 * visitor and shop-collection lists, user info lookups, and chat message sync
 * with its message-body conversion.
 */
	public static ResponseHolder<List<GiftRecord>> getBegUsers(
			int pageNo) throws JSONException {
		// Loads a page of 15 entries from method myBegUser and maps data.myBegUser with Gson into
		// GiftRecord objects; data stays null for a missing or empty array.
		CommonParams param = new CommonParams();
		param.put("v", "3.0");
		param.put("method", "myBegUser");
		param.put("pageNo", "" + pageNo);
		param.put("pageSize", "" + 15);
		String sign = AppUtils.signMd5(param, AppPrefs.getUserSig());
		param.put("sign", sign);
		JSONObject result = JsonRequester
				.getJson(AppConfig.getAppUrl() + "campaign/beg.php?"
						+ AppUtils.buildQueryString(param), false,
						"getUseBeged");

		ResponseHolder<List<GiftRecord>> ret = new ResponseHolder<List<GiftRecord>>();
		ret.code = result.optString("code");
		ret.message = result.optString("msg");
		JSONObject data = result.optJSONObject("data");
		if (data != null) {
			JSONArray begUsers = data.optJSONArray("myBegUser");
			if (begUsers != null && begUsers.length() != 0) {
				Type type = new ContactEntryListToken().getType();
				ret.data = new Gson().fromJson(begUsers.toString(), type);
			}
		}
		return ret;
	}

	/**
	 * Loads the game types a provider offers. 'gameTypes' is an object keyed by type id: each
	 * value is mapped with Gson and its key is stored as gameTypeId.
	 */
	public static ResponseHolder<List<RiceGameType>> getGameTypes(String providerId)
			throws JSONException {
		CommonParams param = new CommonParams();
		param.put("v", "3.0");
		param.put("method", "gameType");
		param.put("providerId", providerId);
		String sign = AppUtils.signMd5(param, AppPrefs.getUserSig());
		param.put("sign", sign);
		JSONObject result = JsonRequester
				.getJson(AppConfig.getAppUrl() + "campaign/beg.php?"
						+ AppUtils.buildQueryString(param), false,
						"getRiceMoneys");
		ResponseHolder<List<RiceGameType>> ret = new ResponseHolder<List<RiceGameType>>();
		ret.code = result.optString("code");
		ret.message = result.optString("msg");
		// Types are parsed only for code '000'.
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
	
	/**
	 * Creates a beg. begMsg and begExplain are signed as plain text, then replaced with their
	 * URL-encoded UTF-8 forms before the query is built, so the signature covers the raw text
	 * while the URL carries the encoded text. A null message or explanation is left out of both.
	 */
	public static ResponseHolder<RiceCancelInfo> addBeg(String providerId,String gameType,
			String begMsg, String begExplain,boolean confirm)
			throws UnsupportedEncodingException, JSONException {
		CommonParams param = new CommonParams();
		param.put("v", "3.0");
		param.put("method", "addBeg");
		param.put("providerId", providerId);
		param.put("gameType", gameType);
		if(begMsg!=null)
			param.put("begMsg", begMsg);
		if(begExplain!=null)
			param.put("begExplain", begExplain);
		// confirm is sent only when true.
		if(confirm)
			param.put("confirm", "1");
		String sign = AppUtils.signMd5(param, AppPrefs.getUserSig());
		param.put("sign", sign);
		if(begMsg!=null)
			param.put("begMsg", URLEncoder.encode(begMsg, "UTF-8"));
		if(begExplain!=null)
			param.put("begExplain", URLEncoder.encode(begExplain, "UTF-8"));

		JSONObject result = JsonRequester
				.getJson(AppConfig.getAppUrl() + "campaign/beg.php?"
						+ AppUtils.buildQueryString(param), false,
						"createRice");
		ResponseHolder<RiceCancelInfo> ret = new ResponseHolder<RiceCancelInfo>();
		ret.code = result.optString("code");
		ret.message = result.optString("msg");
		// A failure while parsing begInfo is printed and leaves data null; the code and message
		// are still returned.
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
	
	/**
	 * One page of the rice (beg) list near xpos/ypos. timeStamp is the cursor from the previous
	 * page and is not sent for the first page.
	 */
	public static JSONObject fetchRiceList(String xpos, String ypos, String timeStamp,
			int pageSize) throws JSONException {
		// Signed with the user signature; the raw parsed reply is returned.
		Map<String, String> param = new CommonParams();
		param.put("v", "3.0");
		param.put("method", "begList");
		param.put("xpos", xpos);
		param.put("ypos", ypos);
		if (!TextUtils.isEmpty(timeStamp))
			param.put("timeStamp", timeStamp);
		param.put("pageSize", "" + pageSize);
		String sign = AppUtils.signMd5(param, AppPrefs.getUserSig());
		param.put("sign", sign);
		return JsonRequester.getJson(AppConfig.getAppUrl() + "campaign/beg.php?"
				+ AppUtils.buildQueryString(param), false, "getRiceList");
	}
	
	/**
	 * Begs from a friend, sending topId as 'topid'. confirm is sent only when true, and the raw
	 * reply is returned.
	 */
	public static JSONObject begFriend(String giveUserId,String topId, boolean confirm) throws JSONException{
		CommonParams param = new CommonParams();
		param.put("method", "beg");
		param.put("giveUserId", giveUserId);
		param.put("topid", topId);
		if (confirm)
			param.put("confirm", "1");
		param.put("v", "3.0");
		String sign = AppUtils.signMd5(param, AppPrefs.getUserSig());
		param.put("sign", sign);
		return JsonRequester.getJson(AppConfig.getAppUrl()+ "campaign/beg.php?"
				+ AppUtils.buildQueryString(param), false, "begFriend");
	}
	
	/**
	 * Lists people tied to a provider, ten per page, signed with 'kubang'. type 1 selects
	 * consumedPeople and type 2 raisingPeople; any other type leaves the URL null, so callers pass
	 * 1 or 2.
	 */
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
		String sign = AppUtils.signMd5(kzhuoParams, "kubang");
		kzhuoParams.put("sign", sign);
		String kzhuoUrl = null;
		
		switch (type) {
		case 1:
			kzhuoUrl =  AppConfig.getApiHttpUrl() + "consumedPeople?"
					+ AppUtils.buildQueryString(kzhuoParams);
			break;
		case 2:
			kzhuoUrl =  AppConfig.getApiHttpUrl() + "raisingPeople?"
					+ AppUtils.buildQueryString(kzhuoParams);
			break;
		default:
			break;
		}

	return	JsonRequester.getJson(kzhuoUrl, false, "consumedPeople");
	}
	
	/**
	 * GETs bonusChart signed with the stored 'user_sig' preference and returns the raw reply.
	 */
	public static JSONObject getBonusChart() throws JSONException {
		Map<String, String> kzhuoParams = new HashMap<String, String>();
		kzhuoParams.put("userId", AppPrefs.getUserId());
		kzhuoParams.put("callType", "android");
		kzhuoParams.put("v", "1.1");
		kzhuoParams.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		String sign = AppUtils.signMd5(kzhuoParams, AppPrefs.getStringDefault(
				KzhuoApplication.getInstance(), "user_sig"));
		kzhuoParams.put("sign", sign);
		String kzhuo_url = AppConfig.getApiHttpUrl()
				+ "bonusChart?"
				+ AppUtils.buildQueryString(kzhuoParams);
		return JsonRequester.getJson(kzhuo_url, false, "bonusChart");
	}
	
	/**
	 * Sends a transfer of amt for an id and provider to campaign/baoxiang.php with method
	 * transfer, signed with the user signature.
	 */
	public static JSONObject transfer(String amt, String id, String providerId)
			throws JSONException {
		CommonParams param = new CommonParams();
		param.put("method", "transfer");
		param.put("v", "3.0");
		param.put("callType", "android");
		param.put("amt", amt);
		param.put("id", id);
		param.put("providerId", providerId);
		param.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		String sign = AppUtils.signMd5(param,
				AppPrefs.getUserSig());
		param.put("sign", sign);
		String kzhuo_url = AppConfig.getAppUrl()+ "campaign/baoxiang.php?"
				+ AppUtils.buildQueryString(param);
		return JsonRequester.getJson(kzhuo_url, false, "CanKimsVolumes");

	}
	
	/**
	 * Loads the current game of the giving user, signed with 'kubang'. Unlike fetchCurrentGame,
	 * data is parsed whenever data.myGame exists, without checking the code.
	 */
	public static ResponseHolder<RiceBegRecord> getCurrentGame(
			String giveUserId) throws JSONException {
		Map<String, String> kzhuoParams = new HashMap<String, String>();
		kzhuoParams.put("uuid", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "IMEI"));
		kzhuoParams.put("userId", giveUserId);
		kzhuoParams.put("method", "curGame");
		kzhuoParams.put("callType", "android");
		kzhuoParams.put("v", "3.0");
		String sign = AppUtils.signMd5(kzhuoParams, "kubang");
		kzhuoParams.put("sign", sign);
		String url = AppConfig.getAppUrl()+ "campaign/beg.php?"
				+ AppUtils.buildQueryString(kzhuoParams);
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
	
	/**
	 * Posts a page request to whoRobbedMe with a page size of '10', the version name as appV, and
	 * the user signature.
	 */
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
		kzhuoParams.put("appV", AppUtils.getVersionName(KzhuoApplication.getInstance()));
		String sign = AppUtils.signMd5(kzhuoParams, AppPrefs.getUserSig());
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(
				kzhuoParams, sign);
		JSONObject jo = JsonRequester.postJson(AppConfig.getApiHttpUrl()
				+ "whoRobbedMe", params, false, "getRecentVisitors");
		return jo;
	}
	
	/**
	 * Posts a page request to attentionMePeople with a page size of '10' and appV fixed to
	 * '3.3.0'.
	 */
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
		String sign = AppUtils.signMd5(kzhuoParams, AppPrefs.getUserSig());
		List<NameValuePair> params = AppUtils.toSignedNameValuePairs(
				kzhuoParams, sign);
		return JsonRequester.postJson(AppConfig.getApiHttpUrl()
				+ "attentionMePeople", params, false, "getRecentVisitors");

	}
	
	/**
	 * Collects or uncollects a provider. isCollect picks collectProvider or cancelProvider; the
	 * parameters and signature are the same either way.
	 */
	public static JSONObject setShopCollection(String providerId, boolean isCollect, String type) throws JSONException{
		CommonParams params = new CommonParams();
		params.put("providerId", providerId);
		params.put("v", "1.1");
		params.put("attentionType", type);
		String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
		params.put("sign", sign);
		String kzhuo_url = null;
		if (isCollect) {
			kzhuo_url = AppConfig.getApiHttpUrl() + "collectProvider?"
					+ AppUtils.buildPlainQuery(params);
		} else {
			kzhuo_url = AppConfig.getApiHttpUrl() + "cancelProvider?"
					+ AppUtils.buildPlainQuery(params);
		}
		return JsonRequester.getJson(kzhuo_url, false, "setShopCollection");
	}
	
	/**
	 * Unsent request form of setShopCollection with the same endpoint choice; this StringRequest
	 * constructor issues a GET.
	 */
	public static StringRequest buildShopCollectionRequest(String providerId, boolean isCollect,String type, Listener<String> listener, ErrorListener errorListener) {
		CommonParams params = new CommonParams();
		params.put("providerId", providerId);
		params.put("v", "1.1");
		params.put("attentionType", type);
		try {
			if (false) throw new NoSuchAlgorithmException();
			if (false) throw new UnsupportedEncodingException();
			String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
			params.put("sign", sign);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String kzhuo_url = null;
		if (isCollect) {
			kzhuo_url = AppConfig.getApiHttpUrl() + "collectProvider?"
					+ AppUtils.buildPlainQuery(params);
		} else {
			kzhuo_url = AppConfig.getApiHttpUrl() + "cancelProvider?"
					+ AppUtils.buildPlainQuery(params);
		}
		return new StringRequest(kzhuo_url, listener, errorListener);
		
	}
	
	/**
	 * Joins the hx ids with commas and drops the trailing one, so [a, b] becomes 'a,b'. Returns
	 * null without a request for a null or empty list.
	 */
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
			// Logged-in callers add userId and sign with their signature; others use 'kubang'.
			if (AppPrefs.isLoggedIn()) {
				params.put("userId", AppPrefs.getUserId());
				sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
			} else {
				sign = AppUtils.signMd5(params, "kubang");
			}
			params.put("sign", sign);
			jo = JsonRequester.getJson(AppConfig.getApiHttpUrl() + "usersInfo?"
					+ AppUtils.buildQueryString(params), false, "userInfo");
		}
		return jo;
	}
	
	/**
	 * Builds an unsent GET for another user's profile at the given position.
	 */
	public static StringRequest buildUserInfoRequest(String userId, String xpos, String ypos, Listener<String> listener, ErrorListener errorListener) {
		HashMap<String, String> params = new CommonParams();
		params.put("userId1", userId);//userId是当前用户id，userId1是你将要查看的好友或附近的人
		params.put("userId", AppPrefs.getUserId());
		params.put("callType", "android");
		params.put("v", "1.6");
		params.put("uuid", AppPrefs.getImei());
		params.put("xpos", xpos);
		params.put("ypos", ypos);
		try {
			String sign = null;
			// When not logged in, userId from AppPrefs is still sent and the map is signed with
			// 'kubang'.
			if (AppPrefs.isLoggedIn()) {
				params.put("userId", AppPrefs.getUserId());
				sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
			} else {
				sign = AppUtils.signMd5(params, "kubang");
			}
			params.put("sign", sign);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()
				+ "userInfo?"
				+ AppUtils.buildPlainQuery(params);
		return new StringRequest(Method.GET, url, listener, errorListener);
	}
	
	/**
	 * Posts a note name for a user to updateNickName, with 'sign' already in the map, and returns
	 * the raw reply.
	 */
	public static JSONObject updateNote(String userId, String noteName)
			throws JSONException {
		Map<String, String> params = new CommonParams();
		params.put("tagUserId", userId);
		params.put("noteName", noteName);
		params.put("v", "1.1");
		String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
		params.put("sign", sign);
		JSONObject jo = JsonRequester.postJson(AppConfig.getApiHttpUrl()
				+ "updateNickName", AppUtils.toAllNameValuePairs(params),
				false, "updateNote");

		return jo;
	}
	
	/**
	 * Fetches one-to-one chat history after msgId and rebuilds each entry as an EMMessage. The
	 * messages are imported into the chat SDK's store and returned. Returns null on a non-'000'
	 * code, a null reply or a missing list; a malformed entry is printed and skipped.
	 */
	public static List<EMMessage> syncChatMessages(String to, String msgId)
			throws JSONException {
		Map<String, String> params = new CommonParams();
		// The current chat id comes from the 'hxuserid' preference; it is both the 'from'
		// parameter and the test for received messages.
		String myUserId = AppPrefs.getStringDefault(KzhuoApplication.getInstance(),
				"hxuserid");
		params.put("from", myUserId);
		params.put("to", to);
		params.put("msgId", msgId);
		params.put("v", "1.0");
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		JSONObject jsonObject = JsonRequester.getJson(AppConfig.getApiHttpUrl() + "chatMessages?"
				+ AppUtils.buildPlainQuery(params), false, "syncChatData");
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
							String recipient = msgObj.optString("to");
							boolean receive = myUserId.equals(recipient);
							JSONObject bodies = msgObj.optJSONObject("bodies");
							String typeTag = bodies.optString("type");
							// The body type tag is matched case-insensitively, and an unknown tag
							// falls back to TXT.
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
							// A message whose recipient is the current user is created as
							// received; any other is created as sent.
							EMMessage emMessage = receive ? EMMessage
									.createReceiveMessage(type) : EMMessage
									.createSendMessage(type);
							try {
								String chat_type = msgObj
										.optString("chat_type");
								// chat_type 'groupchat' (any case) marks a group message; anything
								// else is a one-to-one chat.
								if ("groupchat".equalsIgnoreCase(chat_type))
									emMessage
											.setChatType(ChatType.GroupChat);
								else
									emMessage.setChatType(ChatType.Chat);
							} catch (Exception e) {
								e.printStackTrace();
							}
							emMessage.setFrom(from);
							emMessage.setTo(recipient);
							String serverMsgId = msgObj.optString("msgId");
							emMessage.setMsgId(serverMsgId);
							// Imported messages are marked SUCCESS and take the server's msgId and
							// hxReceiveTime as their id and time.
							emMessage.status = Status.SUCCESS;
							emMessage.setMsgTime(msgObj.optLong("hxReceiveTime"));
							fillMessageBody(emMessage, bodies, type);
							// ext attributes are applied after the body, so a voice body's
							// 'fromServer' flag can be overwritten by an ext key of the same name.
							applyAttributesToMessage(emMessage, msgObj.optString("ext"));
							emMessages.add(emMessage);
							list.add(emMessage);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					// All converted messages are imported in one call; emMessages and list hold
					// the same messages.
					EMChatManager.getInstance().importMessages(emMessages);
					return list;
				}
			}
		}
		return null;
	}
	
	/**
	 * Group-chat form of syncChatMessages. Direction is decided by whether the sender is the
	 * current user, and every message is marked GroupChat.
	 */
	public static List<EMMessage> syncGroupChatMessages(
			String groupId, String msgId)
			throws JSONException {
		Map<String, String> params = new CommonParams();
		params.put("groupId", groupId);
		params.put("msgId", msgId);
		params.put("v", "3.1");
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		JSONObject jsonObject = JsonRequester.getJson(AppConfig.getApiHttpUrl() + "groupChatMessages?"
				+ AppUtils.buildPlainQuery(params), false, "syncChatData");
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
							// A message sent by the current user is created as sent; all others as
							// received.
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
					// Imported in one batch, as in the one-to-one sync.
					EMChatManager.getInstance().importMessages(emMessages);
					return list;
				}
			}
		}
		return null;
	}
	
	/**
	 * Adds one body to the message matching its type, filled from the server's body JSON; a null
	 * message or body adds nothing.
	 */
	private static void fillMessageBody(EMMessage emMessage,
			JSONObject bodies, EMMessage.Type type) {
		if (emMessage == null || bodies == null) {
			return;
		}
		String content = null;
		switch (type) {
		case TXT:
			// A missing 'msg' gives an empty text body.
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
			// The video length is read as a long and defaults to 0.
			videoBody.setVideoFileLength(bodies.optLong("file_length"));
			videoBody.setThumbnailSecret(bodies.optString("thumb_secret"));
			videoBody.setRemoteUrl(bodies.optString("url"));
			
			emMessage.addBody(videoBody);
			break;
		case LOCATION:
			String locaddr = bodies.optString("addr");
			// A missing lat or lng gives NaN from optDouble.
			double lat = bodies.optDouble("lat");
			double lng = bodies.optDouble("lng");
			LocationMessageBody locBody = new LocationMessageBody(locaddr,
					lat, lng);
			emMessage.addBody(locBody);
			break;
		case VOICE:
			// Voice bodies wrap a File built from an empty path and carry only the remote URL. The
			// message is flagged 'fromServer' and marked as listened.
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
			// FileMessageBody is instantiated through an empty anonymous subclass.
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


	/**
	 * Parses the ext JSON and copies each value onto the message by its Java type: Integer,
	 * String, Boolean, JSONArray or JSONObject. Other types, such as Long and Double, are skipped.
	 * A JSON null arrives as JSONObject.NULL, matches no branch and is skipped as well.
	 */
	private static void applyAttributesToMessage(EMMessage message, String attributes) {
		if (message != null && !TextUtils.isEmpty(attributes)) {
			JSONObject jsonObject = null;
			try {
				// Invalid ext JSON is printed, and the message then gets no attributes.
				jsonObject = new JSONObject(attributes);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject != null) {
				Iterator<String> iterator = jsonObject.keys();
				while (iterator != null && iterator.hasNext()) {
					String key = iterator.next();
					Object value = jsonObject.opt(key);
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
	 * Returns the provider's campaignId, an empty string when the key is missing, or null when
	 * getJson returns null.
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

	/**
	 * Loads a page of the providers the user follows at the stored location. code starts as
	 * '9999', so a null reply reports that.
	 */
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
		result.code = "9999";
		if (obj != null) {
			result.code = obj.optString("code");
			result.message = obj.optString("msg");
			List<TableInfo> data = null;
			// opt returns the code object, and equals matches it only when it is the string '000'.
			// On that code the 'list' array has to be present.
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
					// isProviderBlack is an int flag defaulting to 0.
					tableInfo.setIsProviderBlack(jsonObject.optInt("isProviderBlack"));
					data.add(tableInfo);
				}
			}
			// data stays null for any code other than '000'.
			result.data = data;
		}
		return result;
	}

	/**
	 * Calls whoIRobbed and maps the list with Gson through ContactListToken; data stays null for a
	 * missing or empty list.
	 */
	public static ResponseHolder<List<RobbedUser>> getRobbedMeList(int pageNo, int pageSize) throws JSONException {
		String api = "whoIRobbed";
		CommonParams params = new CommonParams();
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		params.put("v", "1.0");
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		String query = AppUtils.buildPlainQuery(params);
		String url = AppConfig.getApiHttpUrl() + api + "?" + query;
		ResponseHolder<List<RobbedUser>> result = new ResponseHolder<List<RobbedUser>>();

		JSONObject responseJson = JsonRequester.getJson(url, false, "getRobedMeData");
		result.code = responseJson.optString("code");
		result.message = responseJson.optString("msg");
		JSONArray data = responseJson.optJSONArray("list");
		if (data != null && data.length() > 0) {
			Gson gson = new Gson();
			String jsonString = data.toString();
			result.data = gson.fromJson(jsonString, new ContactListToken().getType());
		}

		return result;
	}

	/**
	 * Fetches share content for a scene and channel. The scene is tag.toString() and the caller's
	 * extra parameters are copied over the defaults before signing. The whole reply is mapped to
	 * ShareInfo with Gson.
	 */
	public static ShareInfo getShareContent(ActionTag tag,int channel,Map<String, String> paramsMap) throws JSONException {
		CommonParams params = new CommonParams();
		params.put("v", "1.0");
		params.put("scene", ""+tag.toString());
		params.put("channel", ""+channel);
		if(paramsMap!=null&&paramsMap.size()>0){
			params.putAll(paramsMap);
		}
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		String url = AppConfig.getApiHttpUrl() + "shareContent?" + AppUtils.buildPlainQuery(params);
		JSONObject responseJson = JsonRequester.getJson(url, false, "getShareParams");
		Gson gson = new Gson();
		return gson.fromJson(responseJson.toString(), ShareInfo.class);
	}

	
	/**
	 * Reports a successful share for a scene and channel; a null tag returns null without a
	 * request.
	 */
	public static JSONObject reportShareSuccess(ActionTag tag,int channel,Map<String, String> paramsMap) throws JSONException {
		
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
		// Sent to the API URL rather than the API HTTP URL used for getShareContent.
		String url = AppConfig.getApiUrl() + "shareSuccess?" + AppUtils.buildPlainQuery(params);
		return JsonRequester.getJson(url, false, "notifyShareSuccess");
	}
	
	
	/**
	 * Loads the task list through campaign/task.php. Returns null unless the code is '000', and on
	 * that code the 'list' array has to be present.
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
	
	/**
	 * Calls a task URL handed out by the server. An empty URL gives code '9999' without any
	 * request. Otherwise the URL is signed through appendSignedQuery, backType is stored as total,
	 * and only the first list element is parsed as TaskData.
	 */
	public static TaskResponse startTask(String taskurl) throws JSONException{
		TaskResponse taskResponse = new TaskResponse();
		if(TextUtils.isEmpty(taskurl)){
			taskResponse.code = "9999";
		}else{
			String url = AppUtils.appendSignedQuery(taskurl);
			JSONObject responseObj = JsonRequester.getJson(url, false, "startTaskCallBack");
			taskResponse.code = responseObj.optString("code");
			taskResponse.message = responseObj.optString("msg");
			taskResponse.total = responseObj.optInt("backType");
			JSONArray array = responseObj.optJSONArray("list");
			if(array!=null&&array.length()>0){
				Gson gson = new Gson();
				JSONObject jsonObject = array.optJSONObject(0);
				String jsonTask = jsonObject.toString();
				
				taskResponse.data = gson.fromJson(jsonTask,TaskData.class);
			}
		}
		return taskResponse;
	}
	
	

	/**
	 * Loads users raising around a provider's game, sending productId as gameId.
	 */
	public static ResponseHolder<List<RiceItem>> getRaiseAroundUsers(String providerId , String productId)
			throws JSONException {
		String api = "raiseAround";
		CommonParams params = new CommonParams();
		params.put("v", "1.0");
		params.put("gameId", productId);
		params.put("providerId", providerId);
		String userSig = AppPrefs.getUserSig();
		// When no user signature is stored, the fixed key 'kubang' signs the call instead.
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
		// data is mapped through RiceListToken whenever 'list' exists, even an empty one.
		if (array != null) {
			Gson gson = new Gson();
			Type type = new RiceListToken().getType();
			result.data = gson.fromJson(array.toString(), type);
		}
		return result;

	}

	/**
	 * Merges the raiseAround list with the first page of 30 nearby people. Ads are skipped, and so
	 * is anyone already on the raise list. campaignId is passed on as the productId argument.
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
			// forLength is fixed before the loop, so each nearby user is compared only with the
			// entries that came from raiseAround, not with nearby users added earlier.
			int forLength = begedList.size();
			for (NearbyUser nearbyUser : nearUsers) {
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
		// data is always a list here, empty when neither call returned anything.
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
		// Reports a user with a content text, message id and category. reportTypeId is always '0',
		// and the signed map is posted.
		String api = "reportAndComplaint";
		CommonParams params = new CommonParams();
		params.put("v", "1.0");
		params.put("reportedUserId", fromHxId);
		params.put("content", content);
		params.put("reportTypeId", "0");
		params.put("msgId", msgId);
		params.put("reportCategory", reportCategory);
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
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
	 * Records an ad click. With isAppContext true the upload runs on a new thread through
	 * AdClickUploadTask and this returns at once; otherwise it blocks on getJson. Failures,
	 * including a null appLoc, are printed and never thrown.
	 */
	public static void reportAdClick(boolean isAppContext,String id,AdScene appLoc){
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
	
	
	
	/**
	 * Builds an unsent GET for the square list page. isHot becomes '1' or '0', and a logged-out
	 * user signs with 'kubang'.
	 */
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
			if (false) throw new NoSuchAlgorithmException();
			if (false) throw new UnsupportedEncodingException();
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
		// 15-second timeout, one retry and Volley's default backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return request;
	}
	
	/**
	 * Builds an unsent GET for the follow list, always signed with the user signature; same retry
	 * policy as getSquareList.
	 */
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
			if (false) throw new NoSuchAlgorithmException();
			if (false) throw new UnsupportedEncodingException();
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
	
	/**
	 * Builds an unsent GET for a group's moment detail page; same retry policy.
	 */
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
			if (false) throw new NoSuchAlgorithmException();
			if (false) throw new UnsupportedEncodingException();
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
	
	/**
	 * Builds an unsent GET that pins a moment in a group, with Volley's default retry policy.
	 */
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
			if (false) throw new NoSuchAlgorithmException();
			if (false) throw new UnsupportedEncodingException();
			params.put("sign", AppUtils.signMd5(params,
					AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()+"topTheGroupMoment"+"?"+AppUtils.buildPlainQuery(params);
		return  new StringRequest(Method.GET, url, listener, errorListener);
	}
	
	/**
	 * Builds an unsent GET that likes a moment.
	 */
	public static StringRequest likeMoment(String msgId,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("msgId", msgId);
		params.put("callType", "android");
		params.put("uuid",AppPrefs.getImei());
		params.put("returnType", "json");
		params.put("v", "1.0");
		try {
			if (false) throw new NoSuchAlgorithmException();
			if (false) throw new UnsupportedEncodingException();
			params.put("sign", AppUtils.signMd5(params,AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()+"like"+"?"+AppUtils.buildPlainQuery(params);
		return  new StringRequest(Method.GET, url, listener, errorListener);
	}
	
	/**
	 * Builds an unsent GET that removes a like from a moment.
	 */
	public static StringRequest cancelLikeMoment(String msgId,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("msgId", msgId);
		params.put("callType", "android");
		params.put("uuid",AppPrefs.getImei());
		params.put("returnType", "json");
		params.put("v", "1.0");
		try {
			if (false) throw new NoSuchAlgorithmException();
			if (false) throw new UnsupportedEncodingException();
			params.put("sign", AppUtils.signMd5(params,AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl()+"cancelLike"+"?"+AppUtils.buildPlainQuery(params);
		return  new StringRequest(Method.GET, url, listener, errorListener);
	}
	
	
	/**
	 * Builds an unsent GET for a page of transaction records. 'sign' is added only when logged in,
	 * so a logged-out request carries no signature.
	 */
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
			if (false) throw new NoSuchAlgorithmException();
			if (false) throw new UnsupportedEncodingException();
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
	
	/**
	 * Builds an unsent GET for one transaction's detail. String.valueOf on a null consumeType
	 * sends the text 'null'.
	 */
	public static StringRequest fetchOrderDetail(String transactionId,String orderId,String consumeType,Listener<String> listener,ErrorListener errorListener){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("transactionId", transactionId);
		params.put("orderId", orderId);
		params.put("consumeType", String.valueOf(consumeType));
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("returnType", "json");
		params.put("uuid",AppPrefs.getImei());
		try {
			if (false) throw new NoSuchAlgorithmException();
			if (false) throw new UnsupportedEncodingException();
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
	
	/**
	 * The consume record's detail: the same transactionDetail call, taking consumeType before orderId.
	 */
	public static StringRequest getConsumeDetail(String transactionId,String consumeType,String orderId,Listener<String> listener,ErrorListener errorListener){
		return fetchOrderDetail(transactionId, orderId, consumeType, listener, errorListener);
	}
	
	
	/**
	 * Builds an unsent POST that publishes a moment with text, pictures, video, topics and
	 * mentions at the stored location. confirm '1' is sent only when location is enabled, and city
	 * and street default to empty strings.
	 */
	public static StringRequest publishMoment(Listener<String> listener,ErrorListener errorListener,String entryType,String groupHxId,String content,String atedUserList,String topicIdList,String picList,int picData,String videoData,String publisherType,boolean isLocationOpen){
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("content", content);
		params.put("entryType", entryType);
		params.put("requestType", "1");
		params.put("groupHxId",groupHxId);
		params.put("topicIdList", topicIdList);
		params.put("videoData", videoData);
		if(isLocationOpen){
			params.put("confirm", "1");
		}
		params.put("picData", String.valueOf(picData));
		params.put("picList", picList);
		params.put("publisherType", publisherType);
		params.put("atedUserList", atedUserList);
		params.put("xpos",AppPrefs.getLocationX());
		params.put("ypos",AppPrefs.getLocationY());
		params.put("city",AppPrefs.getString(KzhuoApplication.getInstance(),"baidu_location_cityaddr", ""));
		params.put("street",AppPrefs.getString(KzhuoApplication.getInstance(),"baidu_location_streetaddr", ""));
		params.put("callType", "android");
		params.put("uuid",AppPrefs.getImei());
		params.put("v", "1.1");
		params.put("returnType", "json");
			try {
				if (false) throw new NoSuchAlgorithmException();
				if (false) throw new UnsupportedEncodingException();
				params.put("sign", AppUtils.signMd5(params,AppPrefs.getUserSig()));
			} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		// The parameters travel in the POST body through PostParamsRequest, so the URL ends with a
		// bare '?'.
		String url =AppConfig.getApiHttpUrl()+"publish"+"?";
        PostParamsRequest request = new PostParamsRequest(Method.POST, url, listener, errorListener, params);
        
    	// No retries, so a slow publish is not posted twice by Volley.
    	request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
       return request;
	}


// Builds the signed request objects for message, reply, topic and group calls.
// Each "if (false) throw" line keeps the catch clauses after it legal.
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
		// Builds an unsent GET that deletes a message, carrying the group id and signed with the
		// user signature.
		Map<String, String> params = new CommonParams();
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
			params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl() + "delMsg?" + AppUtils.buildPlainQuery(params);
		return new StringRequest(url, listener, errorListener);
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
		// Builds an unsent GET for a user's message list. pageSize falls back to '20' when empty,
		// and a logged-out user signs with a fixed key.
		Map<String, String> params = new CommonParams();
		params.put("userId", AppPrefs.getUserId());
		params.put("viewUserId", viewUserId);
		String pageSize = "20";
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
		String url = AppConfig.getApiHttpUrl() + "getUserMsgList?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
		// Builds an unsent GET for mentions of the user, always signed with the user signature;
		// 15-second timeout and one retry.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "atedMeList?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
		// Builds an unsent GET for replies to the user; same signing and retry policy as
		// getAtedMeList.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "replyMeList?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
		// Builds an unsent GET for likes of the user's messages; same signing and retry policy.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "likeMeList?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
		// Builds an unsent GET for a page of comments on a message. groupHxId is sent as
		// viewerType and loadType as isJump, and pageSize defaults to '20'.
		Map<String, String> params = new CommonParams();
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
		params.put("v", "1.1");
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
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl() + "getMsg?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
		// Builds an unsent GET that adds a view to a message; the groupHxId argument is sent as
		// msgId.
		Map<String, String> params = new CommonParams();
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
			if (AppPrefs.isLoggedIn()) {
				params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
			} else {
				params.put("sign", AppUtils.signMd5(params, "SIGN_KEY_PLACEHOLDER"));
			}
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = AppConfig.getApiHttpUrl() + "addViewTimes?" + AppUtils.buildPlainQuery(params);
		return new StringRequest(url, listener, errorListener);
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
		// Builds an unsent GET for a topic's details. pageSize defaults to '20', and a logged-out
		// user signs with a fixed key.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "topicDetails?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
		// Builds an unsent GET for a page of a topic's moments after timestamp; same defaults as
		// getTopicDetails.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "getTopicMoment?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
		// Builds an unsent GET for recommended topics after timestamp, with pageSize defaulting to
		// '20'.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "getAllTopicList?" + AppUtils.buildPlainQuery(params);
		return new StringRequest(url, listener, errorListener);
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
		// Builds an unsent GET that searches topics by text. The query is built with
		// buildUrlEncodedQuery here, while the other topic calls use buildPlainQuery.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "searchTopic?" + AppUtils.buildUrlEncodedQuery(params);
		return new StringRequest(url, listener, errorListener);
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
		// Builds an unsent GET for the topics the user follows; 15-second timeout and one retry.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "getUserTopicList?" + AppUtils.buildPlainQuery(params);
		StringRequest request = new StringRequest(url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
		// Builds an unsent GET that follows a topic.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "attentionTopic?" + AppUtils.buildPlainQuery(params);
		return new StringRequest(url, listener, errorListener);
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
		// Builds an unsent GET that unfollows a topic.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "unfollowTopic?" + AppUtils.buildPlainQuery(params);
		return new StringRequest(url, listener, errorListener);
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
		// Builds an unsent POST reply to a message, or to an earlier reply through replyId and
		// repliedId, with mentions and a publisher type.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "reply?";
		// PostParamsRequestB carries the signed map in the body; no retries, so a reply is not
		// posted twice by Volley.
		StringRequest request = new PostParamsRequestB(Request.Method.POST, url, listener, errorListener, params);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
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
		// Builds an unsent GET that deletes a reply, signed with the user signature.
		Map<String, String> params = new CommonParams();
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
		String url = AppConfig.getApiHttpUrl() + "delReply?" + AppUtils.buildPlainQuery(params);
		return new StringRequest(Request.Method.GET, url, listener, errorListener);
	}

	/**
	 * 获取banner
	 * 
	 * @param listener
	 * @param errorListener
	 * @return
	 */
	public static StringRequest getMomentBanner(Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// Builds an unsent GET for the moment banner in the stored city, with the query
		// URL-encoded; 15-second timeout and one retry.
		Map<String, String> params = new CommonParams();
		params.put("callType", "android");
		params.put("v", "1.0");
		params.put("returnType", "json");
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
		String url = AppConfig.getApiHttpUrl() + "getMomentBanner?" + AppUtils.buildUrlEncodedQuery(params);
		StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return request;
	}

	/**
	 * Creates a chat group at the stored location. The 'data' object is parsed into a GroupSummary
	 * and saved through GroupDao without checking the code.
	 */
	public static ResponseHolder<GroupSummary> createGroup(String groupName, String description, String tags, String imageId, String icon, String iconSmall, String groupType, String isPublicGroup) throws JSONException {
		Map<String, String> params = new CommonParams();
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
		params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
		JSONObject json = JsonRequester.postJson(AppConfig.getAppUrl() + "kznew/index.php/ChatRoom/ChatGroup/buildGroup", AppUtils.toNameValuePairs(params), true, "createGroup");
		ResponseHolder<GroupSummary> responseHolder = new ResponseHolder<GroupSummary>();
		responseHolder.code = json.optString("code");
		responseHolder.message = json.optString("msg");
		GroupSummary groupInfo = GroupSummary.parse(json.optJSONObject("data"));
		responseHolder.data = groupInfo;
		GroupDao.getInstance().saveGroup(groupInfo);
		return responseHolder;
	}



    /**
     * Loads a page of recommended groups for a scene at the stored location; when no user
     * signature is stored, a fixed app key signs the call.
     */
    public static ResponseHolder<List<GroupSummary>> getRecommendGroups(int pageNo, int pageSize, String scene) throws JSONException {
        Map<String, String> parameters = new CommonParams();
        parameters.put("xpos", AppPrefs.getLocationX());
        parameters.put("ypos", AppPrefs.getLocationY());
        parameters.put("pageNo", pageNo + "");
        parameters.put("scene", scene);
        parameters.put("pageSize", pageSize + "");
        String sign = AppPrefs.getUserSig();
        if (TextUtils.isEmpty(sign)) {
            sign = "YOUR_SIGN_KEY";
        }
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatGroup/recommendGroup?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getRecommendGroup");
        ResponseHolder<List<GroupSummary>> resultHolder = new ResponseHolder<List<GroupSummary>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        JSONArray jsonArray = result.optJSONArray("data");
        // data stays null when "data" is missing and is an empty list when the array is empty.
        // Each element is handed to GroupSummary.parse as optJSONObject returns it.
        if (jsonArray != null) {
            List<GroupSummary> groupInfos = new ArrayList<GroupSummary>();
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupSummary groupInfo = GroupSummary.parse(jsonArray.optJSONObject(i));
                groupInfos.add(groupInfo);
            }
            resultHolder.data = groupInfos;
        }
        return resultHolder;
    }


    /**
     * 获取加入的群组，包括一些基本信息
     */
    public static ResponseHolder<List<GroupSummary>> getJoinedGroups() throws JSONException {
        // Loads the groups the user has joined. The call is signed over the CommonParams map with
        // no other fields added.
        Map<String, String> parameters = new CommonParams();
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatGroup/myJoin?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getGroupsJoined");
        ResponseHolder<List<GroupSummary>> resultHolder = new ResponseHolder<List<GroupSummary>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        JSONArray jsonArray = result.optJSONArray("data");
        if (jsonArray != null) {
            List<String> hxGroupIdList = new ArrayList<String>();
            List<GroupSummary> groupInfos = new ArrayList<GroupSummary>();
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupSummary groupInfo = GroupSummary.parse(jsonArray.optJSONObject(i));
                groupInfos.add(groupInfo);
                hxGroupIdList.add(groupInfo.grouphxid);
            }
            resultHolder.data = groupInfos;

            // The stored groups are all deleted before the returned ones are saved, so local
            // groups missing from the reply are removed. This happens only when 'data' is an
            // array.
            GroupDao.getInstance().deleteAllGroups();
            GroupDao.getInstance().saveGroups(groupInfos);
            // Every returned group's hx id is passed to setGroupsOfNotificationDisabled.
            EMChatManager.getInstance().getChatOptions()
                    .setGroupsOfNotificationDisabled(hxGroupIdList);
        }
        return resultHolder;
    }


    /**
     * 搜索群组
     */
    public static ResponseHolder<List<GroupSummary>> searchGroups(String keyword,
                                                                int pageNo, int pageSize) throws JSONException {
        // Searches groups by keyword at the stored location, using the same signing-key fallback
        // as getRecommendGroups.
        Map<String, String> parameters = new CommonParams();
        parameters.put("keyWord", keyword);
        parameters.put("xpos", AppPrefs.getLocationX());
        parameters.put("ypos", AppPrefs.getLocationY());
        parameters.put("pageNo", pageNo + "");
        parameters.put("pageSize", pageSize + "");
        String sign = AppPrefs.getUserSig();
        if (TextUtils.isEmpty(sign)) {
            sign = "YOUR_SIGN_KEY";
        }
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatGroup/searchGroup";
        // This getJson overload takes the parameters as name-value pairs, so they are not in the
        // URL.
        JSONObject result = HttpUtil.getJson(url, AppUtils.toNameValuePairs(parameters), true, "serchGroups");
        ResponseHolder<List<GroupSummary>> resultHolder = new ResponseHolder<List<GroupSummary>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        JSONArray jsonArray = result.optJSONArray("data");
        if (jsonArray != null) {
            List<GroupSummary> groupInfos = new ArrayList<GroupSummary>();
            // Elements are parsed in array order. Null entries are passed to GroupSummary.parse
            // unchanged.
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupSummary groupInfo = GroupSummary.parse(jsonArray.optJSONObject(i));
                groupInfos.add(groupInfo);
            }
            resultHolder.data = groupInfos;
        }
        return resultHolder;
    }

    /**
     * 根据群id来获取群组详细信息
     */
    public static ResponseHolder<GroupSummary> getGroupInfo(String groupHxId) throws JSONException {
        // Loads one group's details and saves the parsed GroupSummary through GroupDao without
        // checking the code.
        Map<String, String> parameters = new CommonParams();
        parameters.put("groupHxId", groupHxId);
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatGroup/groupInfo?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getGroupInfo");
        ResponseHolder<GroupSummary> resultHolder = new ResponseHolder<GroupSummary>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        GroupSummary groupInfo = GroupSummary.parse(result.optJSONObject("data"));
        resultHolder.data = groupInfo;
        GroupDao.getInstance().saveGroup(groupInfo);
        return resultHolder;
    }


    /**
     * Loads the dynamic modules for the stored city and position, signed with a fixed app key, and
     * maps 'list' with Gson through BannerListToken.
     */
    public static ResponseHolder<ArrayList<DynamicModules>> getDynamicModules() throws JSONException {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("v", "3.2");
        parameters.put("city", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "baidu_location_cityaddr"));
        parameters.put("xpos", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "baidu_location_x"));
        parameters.put("ypos", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "baidu_location_y"));
        parameters.put("callType", "android");
        parameters.put("returnType", "json");
        parameters.put("uuid", AppPrefs.getImei());
        parameters.put("sign", AppUtils.signMd5(parameters, "YOUR_SIGN_KEY"));
        String url = AppConfig.getApiHttpUrl()
                + "getDynamicModules?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, false, "getDynamicModules");
        ResponseHolder<ArrayList<DynamicModules>> resultHolder = new ResponseHolder<ArrayList<DynamicModules>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        JSONArray array = result.optJSONArray("list");
        if (array != null) {
            Type type = new BannerListToken().getType();
            resultHolder.data = new Gson().fromJson(array.toString(), type);
        }
        return resultHolder;
    }

    /**
     * 获取我的钱包应用模块
     */
    public static StringRequest getWalletModulesRequest(Response.Listener<String> successListener,
                                                        Response.ErrorListener errorListener) {
        // Builds an unsent GET for the wallet's modules, signed with a fixed app key.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("callType", "android");
        parameters.put("v", "1.1");
        parameters.put("returnType", "json");
        parameters.put("uuid", AppPrefs.getImei());
        try {
            parameters.put("sign", AppUtils.signMd5(parameters, "YOUR_SIGN_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = AppConfig.getApiHttpUrl()
                + "myWalletDynamicModules?"
                + AppUtils.buildPlainQuery(parameters);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                successListener, errorListener);
        return stringRequest;
    }


    /**
     * 获取群组分类标签
     */
    public static ResponseHolder<List<TagInfo>> getGroupTags() throws JSONException {
        // Loads all chat group tags and maps 'list' with Gson; when no user signature is stored, a
        // fixed key signs the call.
        Map<String, String> parameters = new CommonParams();
        parameters.put("v", "3.1");
        String sign = AppPrefs.getUserSig();
        if (TextUtils.isEmpty(sign)) {
            sign = "YOUR_SIGN_KEY";
        }
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getApiHttpUrl()
                + "getAllChatGroupTags?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getGroupTags");
        ResponseHolder<List<TagInfo>> resultHolder = new ResponseHolder<List<TagInfo>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        JSONArray array = result.optJSONArray("list");
        if (array != null) {
            Type type = new TagInfoListToken().getType();
            resultHolder.data = new Gson().fromJson(array.toString(), type);
        }
        return resultHolder;

    }


    /**
     * Loads barrage items after timestamp at the stored location and merges ads into them.
     */
    public static ResponseHolder<List<DanmuItem>> getBarrage(String timestamp) throws JSONException {
        Map<String, String> parameters = new CommonParams();
        parameters.put("uuid", AppPrefs.getImei());
        parameters.put("returnType", "json");
        parameters.put("callType", "android");
        parameters.put("appV", AppUtils.getVersionName(KzhuoApplication.getInstance()));
        parameters.put("v", "3.1");
        parameters.put("xpos", AppPrefs.getLocationX());
        parameters.put("ypos", AppPrefs.getLocationY());
        parameters.put("reqType", "0");
        parameters.put("timestamp", timestamp);

        // userId is sent only when a user signature is stored, and it is added before signing so
        // the signature covers it.
        String sign = AppPrefs.getUserSig();
        if (TextUtils.isEmpty(sign)) {
            sign = "YOUR_SIGN_KEY";
        } else {
            parameters.put("userId", AppPrefs.getUserId());
        }
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getApiHttpUrl()
                + "getBarrage?"
                + AppUtils.buildQueryString(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getBarrage");
        ResponseHolder<List<DanmuItem>> resultHolder = new ResponseHolder<List<DanmuItem>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");

        String deductionBonusAmt = result.optString("deductionBonusAmt");
        // deductionBonusAmt is written to preferences whatever the code, so an error reply stores
        // an empty string.
        AppPrefs.putString(KzhuoApplication.getInstance(), "deductionBonusAmt", deductionBonusAmt);

        if ("000".equals(resultHolder.code)) {
            JSONArray array = result.optJSONArray("list");
            // queryTime is in seconds and is stored under 'refreshDuration' in milliseconds: 20
            // becomes 20000.
            int duration = result.optInt("queryTime");// 获取刷新间隔
            String timestamps = result.optString("timestamp");// 获取时间戳
            resultHolder.putExtra("refreshDuration", duration * 1000);
            resultHolder.putExtra("timestamp", timestamps);

            LogUtils.log("test.dev", "getBarrageData queryTime ===" + duration + "timestamps" + timestamps);

            List<DanmuItem> danmuItems = new ArrayList<DanmuItem>();
            resultHolder.data = danmuItems;

            // Head icons are resized to the livelist_header_size dimension, with 80 as the last
            // argument.
            int iconSize = (int) KzhuoApplication.getInstance().getResources().getDimension(R.dimen.livelist_header_size);
            // The 'list' array has to be present whenever the code is '000'.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String showString = item.optString("showString");
                String headIcon = item.optString("icon");
                String showTime = item.optString("showTime");
                String type = item.optString("type");
                String userName = item.optString("name");
                String headIconUrl = ImageLoader.resizeUrlWithSize(headIcon, iconSize, iconSize, 80);
                String autoId = item.optString("id");
                // Entries with an empty showString are skipped.
                if (showString != null && showString.length() > 0) {
                    DanmuItem danmuItem = new DanmuItem(headIconUrl, autoId, showString, showTime, userName,type);
                    danmuItem.json = item;
                    danmuItems.add(danmuItem);
                }
            }
            JSONArray adlistJSON = result.optJSONArray("adlist");
            if (adlistJSON != null && adlistJSON.length() > 0) {
                ArrayList<AdData> adlist = new ArrayList<AdData>(adlistJSON.length());
                for (int j = 0; j < adlistJSON.length(); j++) {
                    AdData adData = new AdData(adlistJSON.optJSONObject(j));
                    adlist.add(adData);
                }
                Collections.sort(adlist, new AdPositionComparator());
                for (AdData adItem : adlist) {
                    int position = adItem.getPosition();
                    // Ads are inserted in the order AdPositionComparator gives, and each insert
                    // shifts later items by one, so a later ad's position counts the ads already
                    // placed. A position past the end is pulled back to max(size - 1, 0), so with 5
                    // danmu items, position 9 goes in at index 4, ahead of the last item, and with
                    // none at index 0. A position equal to the size appends.
                    if (position > danmuItems.size()) {
                        position = Math.max(danmuItems.size() - 1, 0);
                    }
                    DanmuItem item = new DanmuItem();
                    item.setAdItem(adItem);
                    danmuItems.add(position, item);
                }
            }
        }
        return resultHolder;
    }

    /**
     * Builds an unsent GET for a page of group-assistant messages.
     */
    public static StringRequest getAssistantMessagesRequest(int pageNo, int pageSize,
                                                            Response.Listener<String> successListener,
                                                            Response.ErrorListener errorListener) {
        Map<String, String> parameters = new CommonParams();
        parameters.put("userId", AppPrefs.getUserId());
        parameters.put("pageNo", pageNo + "");
        parameters.put("pageSize", pageSize + "");
        try {
            parameters.put("sign", AppUtils.signMd5(parameters,
                    AppPrefs.getUserSig()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/GroupAssistant/lists?"
                + AppUtils.buildPlainQuery(parameters);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                successListener, errorListener);
        return stringRequest;
    }

    /**
     * Builds an unsent GET that clears group-assistant messages up to lastMsgId.
     */
    public static StringRequest clearAssistantMessagesRequest(String lastMsgId,
                                                              Response.Listener<String> successListener,
                                                              Response.ErrorListener errorListener) {
        Map<String, String> parameters = new CommonParams();
        parameters.put("userId", AppPrefs.getUserId());
        parameters.put("lastId", lastMsgId);
        try {
            parameters.put("sign", AppUtils.signMd5(parameters,
                    AppPrefs.getUserSig()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/GroupAssistant/clearMsg?"
                + AppUtils.buildPlainQuery(parameters);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                successListener, errorListener);
        return stringRequest;
    }

    /**
     * 修改群组信息
     */
    public static ResponseHolder<GroupSummary> updateGroupInfo(String groupHxId,
                                                             String name, String description, String tags, String icon, String imageId, String isPublic, String iconSmall) throws JSONException {
        // Updates a group's name, description, tags, icons and public flag. The pairs are sent
        // through getJson, and only code and message are returned, with data left null.
        Map<String, String> parameters = new CommonParams();
        parameters.put("userId", AppPrefs.getUserId());
        parameters.put("groupHxId", groupHxId);
        parameters.put("name", name);
        parameters.put("description", description);
        parameters.put("tags", tags);
        parameters.put("icon", icon);
        parameters.put("imageId", imageId);
        parameters.put("iconSmall", iconSmall);
        parameters.put("public", isPublic);
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatGroup/updateGroupInfo";
        JSONObject result = HttpUtil.getJson(url, AppUtils.toAllNameValuePairs(parameters), true, "updateGroupInfo");
        ResponseHolder<GroupSummary> resultHolder = new ResponseHolder<GroupSummary>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        return resultHolder;
    }


    /**
     * 搜索群成员
     */
    public static ResponseHolder<List<GroupMember>> searchGroupMembers(String groupHxId,
                                                                        int pageNo, int pageSize, GroupRole searchRole, String keyword) throws JSONException {
        // Searches a group's members by name, with the role sent only when given. The
        // 'currentMember' count is stored as an extra.
        Map<String, String> parameters = new CommonParams();
        parameters.put("groupHxId", groupHxId);
        parameters.put("pageNo", pageNo + "");
        parameters.put("pageSize", pageSize + "");
        if (searchRole != null)
            parameters.put("role", searchRole.toString());
        parameters.put("name", keyword);
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/memberList";
        JSONObject result = HttpUtil.getJson(url, AppUtils.toAllNameValuePairs(parameters), true, "searchGroupMemeber");
        ResponseHolder<List<GroupMember>> resultHolder = new ResponseHolder<List<GroupMember>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        resultHolder.putExtra("currentMember", result.optInt("currentMember"));
        JSONArray jsonArray = result.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0) {
            List<GroupMember> memberList = new ArrayList<GroupMember>();
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    // Each member is mapped with Gson, its role is decoded from the int 'role'
                    // through GroupRole.valueOf, and the member is saved through GroupDao.
                    GroupMember groupMember = gson.fromJson(item.toString(), GroupMember.class);
                    groupMember.role = GroupRole.valueOf(item.optInt("role"));
                    memberList.add(groupMember);
                    GroupDao.getInstance().saveGroupMember(groupHxId, groupMember);
                }
            }
            resultHolder.data = memberList;
        }
        return resultHolder;

    }

    /**
     * 设置群成员角色
     */
    public static ResponseHolder<JSONObject> setGroupRole(String groupHxId, String aimId,
                                                          String aimHxId, GroupRole role) throws JSONException {
        // Sets a target member's role; the whole reply is returned as data.
        Map<String, String> parameters = new CommonParams();
        parameters.put("groupHxId", groupHxId);
        parameters.put("userHxId", AppPrefs.getHxUserId());
        parameters.put("aimId", aimId);
        parameters.put("aimHxId", aimHxId);
        parameters.put("role", role.toString());
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/updateRole?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "setGroupRole");
        ResponseHolder<JSONObject> resultHolder = new ResponseHolder<JSONObject>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        resultHolder.data = result;
        return resultHolder;

    }

    /**
     * 主动退群
     */
    public static ResponseHolder<JSONObject> exitGroup(String groupHxId, String aimId,
                                                       String aimHxId) throws JSONException {
        // Leaves a group, or removes the target member identified by aimId and aimHxId. Only code
        // and message are returned.
        Map<String, String> parameters = new CommonParams();
        parameters.put("groupHxId", groupHxId);
        parameters.put("aimId", aimId);
        parameters.put("aimHxId", aimHxId);
        parameters.put("userHxId", AppPrefs.getHxUserId());
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/exitGroup?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "exitGroup");
        ResponseHolder<JSONObject> resultHolder = new ResponseHolder<JSONObject>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        return resultHolder;

    }

    /**
     * 进出群聊
     */
    public static ResponseHolder<Object> getInGroupChat(String groupHxId,
                                                        boolean isGoingIn) throws JSONException {
        // Tells the server the user entered (browseGroup) or left (leaveGroup) a group chat. data
        // is the 'talk' string of the reply's data, or an empty string when the key is missing.
        Map<String, String> parameters = new CommonParams();
        parameters.put("userHxId", AppPrefs.getHxUserId());
        parameters.put("groupHxId", groupHxId);
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url;
        if (isGoingIn) {
            url = AppConfig.getAppUrl()
                    + "kznew/index.php/ChatRoom/ChatMembers/browseGroup?"
                    + AppUtils.buildPlainQuery(parameters);
        } else {
            url = AppConfig.getAppUrl()
                    + "kznew/index.php/ChatRoom/ChatMembers/leaveGroup?"
                    + AppUtils.buildPlainQuery(parameters);
        }
        JSONObject result = HttpUtil.getJson(url, true, "getInGroupChat");
        ResponseHolder<Object> resultHolder = new ResponseHolder<Object>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        JSONObject object = result.optJSONObject("data");
        if (object != null) {
            resultHolder.data = object.optString("talk", "");
        }
        return resultHolder;

    }

    /**
     * 获取关于我们：
     */
    public static ResponseHolder<JSONObject> getAboutUs() throws JSONException {
        Map<String, String> parameters = new CommonParams();
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getApiHttpUrl()
                + "aboutUs?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "aboutUs");
        ResponseHolder<JSONObject> resultHolder = new ResponseHolder<JSONObject>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        resultHolder.putExtra("aboutContent", result.optString("aboutContent"));
        return resultHolder;
    }


    /**
     * 刷新群内在线状态，返回 duration，失败返回 -1
     */
    public static int refreshOnlineDuration(String groupHxId, GroupRole role) {
        // Refreshes the user's online state in a group without signing the call. Returns the
        // reply's duration, 0 when that key is missing, and -1 when the reply is null or anything
        // throws.
        try {
            Map<String, String> parameters = new CommonParams();
            parameters.put("userHxId", AppPrefs.getHxUserId());
            parameters.put("groupHxId", groupHxId);
            if (role != null)
                parameters.put("role", role.toString());
            String url = AppConfig.getAppUrl()
                    + "kznew/index.php/ChatRoom/ChatMembers/refreshOnline?"
                    + AppUtils.buildPlainQuery(parameters);
            JSONObject result = HttpUtil.getJson(url, true, null);
            if (result != null) {
                return result.optInt("duration");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取在线列表
     */
    public static ResponseHolder<List<GroupMember>> getOnlineMembers(String groupHxId, int pageNo, int pageSize) throws JSONException {
        // Loads a page of online group members and stores 'onlineNum' as an extra; elements are
        // parsed with GroupMember.parse.
        Map<String, String> parameters = new CommonParams();
        parameters.put("groupHxId", groupHxId);
        parameters.put("pageNo", pageNo + "");
        parameters.put("pageSize", pageSize + "");
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/chatList?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getOnlinelist");
        ResponseHolder<List<GroupMember>> resultHolder = new ResponseHolder<List<GroupMember>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        resultHolder.putExtra("onlineNum", result.optInt("onlineNum"));
        JSONArray jsonArray = result.optJSONArray("data");
        if (jsonArray != null && jsonArray.length() > 0) {
            List<GroupMember> memberList = new ArrayList<GroupMember>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                GroupMember groupMember = GroupMember.parse(item);
                memberList.add(groupMember);
            }
            resultHolder.data = memberList;
        }
        return resultHolder;
    }

    /**
     * 拉黑
     */
    public static ResponseHolder<JSONObject> addBlack(String groupHxId, String aimId,
                                                      String aimHxId) throws JSONException {
        // Blacklists a member of a group; only code and message are returned.
        Map<String, String> parameters = new CommonParams();
        parameters.put("groupHxId", groupHxId);
        parameters.put("aimId", aimId);
        parameters.put("userHxId", AppPrefs.getHxUserId());
        parameters.put("aimHxId", aimHxId);
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/addBlack?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "addBlack");
        ResponseHolder<JSONObject> resultHolder = new ResponseHolder<JSONObject>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        return resultHolder;

    }

    /**
     * 获取黑名单列表
     */
    public static ResponseHolder<List<ContactDetail>> getBlackList(String groupHxId,
                                                                   int pageNo, int pageSize) throws JSONException {
        Map<String, String> parameters = new CommonParams();
        parameters.put("groupHxId", groupHxId);
        parameters.put("pageNo", pageNo + "");
        parameters.put("pageSize", pageSize + "");
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/blackList?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getBlackList");
        ResponseHolder<List<ContactDetail>> resultHolder = new ResponseHolder<List<ContactDetail>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        JSONArray jsonArray = result.optJSONArray("data");
        // data stays null for both a missing array and an empty one. Elements are parsed with
        // GroupMember.parse.
        if (jsonArray != null && jsonArray.length() > 0) {
            List memberList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                GroupMember groupMember = GroupMember.parse(item);
                memberList.add(groupMember);
            }
            resultHolder.data = memberList;
        }
        return resultHolder;
    }


    public static ResponseHolder<JSONObject> removeFromBlacklist(
            String groupHxId, String aimId, String aimHxId) throws JSONException {
        // Removes a member from a group's blacklist; only code and message are returned.
        Map<String, String> params = new CommonParams();
        params.put("groupHxId", groupHxId);
        params.put("aimId", aimId);
        params.put("aimHxId", aimHxId);
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/removeBlack?"
                + AppUtils.buildPlainQuery(params);
        JSONObject jsonRet = JsonRequester.getJson(url, true, "removeBlack");
        ResponseHolder<JSONObject> holder = new ResponseHolder<JSONObject>();
        holder.code = jsonRet.optString("code");
        holder.message = jsonRet.optString("msg");
        return holder;
    }

    public static ResponseHolder<JSONObject> sendGroupInvitation(String groupHxId,
                                                                 String aimId, String aimHxId) throws JSONException {
        // Invites one user to a group through inviteFriend.
        Map<String, String> params = new CommonParams();
        params.put("userHxId", AppPrefs.getHxUserId());
        params.put("groupHxId", groupHxId);
        params.put("aimId", aimId);
        params.put("aimHxId", aimHxId);
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/inviteFriend?"
                + AppUtils.buildPlainQuery(params);
        JSONObject jsonRet = JsonRequester.getJson(url, true, "sendInvitation");
        ResponseHolder<JSONObject> holder = new ResponseHolder<JSONObject>();
        holder.code = jsonRet.optString("code");
        holder.message = jsonRet.optString("msg");
        return holder;
    }

    public static ResponseHolder<JSONObject> inviteMembers(String groupHxId,
                                                                String[] aimIds, String[] aimHxIds) throws JSONException {
        // Invites several users. The ids are joined with commas in matching order, so [a, b, c]
        // becomes 'a,b,c', and aimHxIds has to be at least as long as aimIds.
        Map<String, String> params = new CommonParams();
        params.put("userHxId", AppPrefs.getHxUserId());
        params.put("groupHxId", groupHxId);
        StringBuilder aimIdList = new StringBuilder();
        StringBuilder aimHxIdList = new StringBuilder();
        for (int i = 0; i < aimIds.length; i++) {
            if (i != aimIds.length - 1) {
                aimIdList.append(aimIds[i] + ",");
                aimHxIdList.append(aimHxIds[i] + ",");
            } else {
                aimIdList.append(aimIds[i]);
                aimHxIdList.append(aimHxIds[i]);
            }
        }
        params.put("aimId", aimIdList.toString());
        params.put("aimHxId", aimHxIdList.toString());
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/inviteFriend?"
                + AppUtils.buildPlainQuery(params);
        JSONObject jsonRet = JsonRequester.getJson(url, true, "sendInvitation");
        ResponseHolder<JSONObject> holder = new ResponseHolder<JSONObject>();
        holder.code = jsonRet.optString("code");
        holder.message = jsonRet.optString("msg");
        return holder;
    }

    public static ResponseHolder<List<GroupMember>> searchGroupMembers(
            String groupHxId, String... hxUserIds) throws JSONException {
        // Looks up group members by hx id, joined with '-' so [a, b] becomes 'a-b'. Returns null
        // without a request when none are given. Each parsed member is saved through GroupDao.
        if (hxUserIds == null || hxUserIds.length == 0) {
            return null;
        }
        Map<String, String> params = new CommonParams();
        params.put("groupHxId", groupHxId);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < hxUserIds.length; i++) {
            if (i != hxUserIds.length - 1) {
                builder.append(hxUserIds[i] + "-");
            } else {
                builder.append(hxUserIds[i]);
            }
        }
        params.put("userHxIdList", builder.toString());
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/searchMember?"
                + AppUtils.buildPlainQuery(params);
        JSONObject jsonRet = JsonRequester.getJson(url, true, "getGroupMemberData");
        ResponseHolder<List<GroupMember>> holder = new ResponseHolder<List<GroupMember>>();
        holder.code = jsonRet.optString("code");
        holder.message = jsonRet.optString("msg");
        JSONArray array = jsonRet.optJSONArray("data");
        if (array != null && array.length() > 0) {
            List<GroupMember> groupMemberList = new ArrayList<GroupMember>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                GroupMember m = GroupMember.parse(obj);
                groupMemberList.add(m);
                GroupDao.getInstance().saveGroupMember(groupHxId, m);
            }
            holder.data = groupMemberList;
        }
        return holder;
    }

    public static ResponseHolder<JSONObject> transferGroup(String groupHxId,
                                                                String aimId, String aimHxId, int transferMode) throws JSONException {
        // Transfers group ownership to another member with a transfer mode.
        ResponseHolder<JSONObject> holder = new ResponseHolder<JSONObject>();
        Map<String, String> params = new CommonParams();
        params.put("groupHxId", groupHxId);
        params.put("aimId", aimId);
        params.put("aimHxId", aimHxId);
        params.put("transferMode", transferMode + "");
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatGroup/transferGroup?"
                + AppUtils.buildPlainQuery(params);
        JSONObject jsonRet = JsonRequester.getJson(url, true, "changeGroupOwner");
        holder.code = jsonRet.optString("code");
        holder.message = jsonRet.optString("msg");
        // On '000' the locally stored group's role becomes MEMBER, and so does the current user's
        // member record if one exists. getGroup has to return the group for this step.
        if ("000".equals(holder.code)) {
            // 更新群的信息
            GroupSummary g = GroupDao.getInstance().getGroup(groupHxId);
            g.role = GroupRole.MEMBER;
            GroupDao.getInstance().saveGroup(g);
            // 更新群成员的信息
            GroupMember m = GroupDao.getInstance().getGroupMember(
                    AppPrefs.getHxUserId(), groupHxId);
            if (m != null) {
                m.role = GroupRole.MEMBER;
                GroupDao.getInstance().saveGroupMember(groupHxId, m);
            }
        }
        return holder;
    }


    public static ResponseHolder<List<DynamicModules>> getChatDynamicMenu(
            String chatType, String otherId, String role) throws JSONException {
        // Loads the dynamic chat menu for a chat type and peer, sending the stored user type and
        // the role when given; 'list' is mapped with Gson through BannerListTokenB.
        Map<String, String> params = new CommonParams();
        params.put("chatType", chatType);
        params.put("otherId", otherId);
        params.put("v", "3.2");
        if (role != null) {
            params.put("role", role);
        }
        params.put("userType", AppPrefs.loadUser().getUserType());
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String url = AppConfig.getApiHttpUrl() + "getAllDynamicMenu?"
                + AppUtils.buildPlainQuery(params);
        JSONObject jsonRet = JsonRequester.getJson(url, true, "getchatdynamicMenu");
        ResponseHolder<List<DynamicModules>> responseHolder = new ResponseHolder<List<DynamicModules>>();
        responseHolder.code = jsonRet.optString("code");
        responseHolder.message = jsonRet.optString("msg");
        JSONArray array = jsonRet.optJSONArray("list");
        if (array != null && array.length() > 0) {
            List<DynamicModules> moduleList;
            Type type = new BannerListTokenB().getType();
            Gson gson = new Gson();
            moduleList = gson.fromJson(array.toString(), type);
            responseHolder.data = moduleList;
        }
        return responseHolder;
    }

    public static ResponseHolder<ChatMenudata> getDynamicMenuModuleInfo(
            ChatType chatType, String otherId, String moduleId)
            throws JSONException {
        Map<String, String> params = new CommonParams();
        // ChatType.Chat becomes 'privateChat' and every other type 'groupChat'.
        String type = chatType == ChatType.Chat ? "privateChat"
                : "groupChat";
        params.put("chatType", type);
        params.put("otherId", otherId);
        params.put("moduleId", moduleId);
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String url = AppConfig.getApiHttpUrl() + "getModuleInfoOfDynamicMenu?"
                + AppUtils.buildPlainQuery(params);
        JSONObject jsonRet = JsonRequester.getJson(url,
                true, "getModuleInfoOfDynamicMenu");
        ResponseHolder<ChatMenudata> responseHolder = new ResponseHolder<ChatMenudata>();
        responseHolder.code = jsonRet.optString("code");
        responseHolder.message = jsonRet.optString("msg");
        JSONObject objMenudata = jsonRet.optJSONObject("data");
        if (objMenudata != null) {
            Gson gson = new Gson();
            ChatMenudata menudata = gson.fromJson(objMenudata.toString(),
                    ChatMenudata.class);
            // ext is kept as the raw JSONObject from the reply alongside the Gson-mapped fields.
            menudata.ext = objMenudata.optJSONObject("ext");
            responseHolder.data = menudata;
        }
        return responseHolder;

    }

    /**
     * Checks for a patch for this app version and device, sending the stored 'fixmdverify' value
     * as md. On '000' with a URL, it downloads 'fix.apatch' into PatchManager.PATCH_DIR and
     * returns whether the download succeeded; in every other case it returns false.
     */
    public static boolean updateFixPatch() throws JSONException {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("appV", AppUtils.getVersionName(KzhuoApplication
                .getInstance()));
        String fixmd = AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "fixmdverify");
        params.put("md", fixmd);
        // A failure reading a device property is printed, and the request goes out without the
        // properties not yet added.
        try {
            params.put("mobileModel", AppUtils.getDeviceModel());
            params.put("osVersion", Build.VERSION.RELEASE);
            params.put("sdk", Build.VERSION.SDK_INT + "");
            params.put("vmVersion", System.getProperty("java.vm.version"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = AppConfig.getAppUrl() + "kznew/index.php/Tool/FixPack?"
                + AppUtils.buildUrlEncodedQuery(params);
        JSONObject json = JsonRequester.getJson(url, true, "getFixPath");
        if (json != null) {
            String code = json.optString("code");
            if ("000".equals(code)) {
                String path = json.optString("url");
                String md = json.optString("md");
                if (!TextUtils.isEmpty(path)) {
                    boolean success = StorageUtils.downloadFile(path,
                            "fix.apatch", PatchManager.PATCH_DIR);
                    // The reply's md is stored only after a successful download, so a failed
                    // download sends the old value on the next check.
                    if (success) {
                        AppPrefs.putString(KzhuoApplication.getInstance(), "fixmdverify", md);
                    }
                    return success;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Loads a provider's preferential text, signed with the user signature, and returns the raw
     * reply.
     */
    public static JSONObject getPreferentialText(String providerId) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("providerId", providerId);
        params.put("v", "1.0");
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String url = AppConfig.getApiHttpUrl()
                + "getPreferentialTxt?" + AppUtils.buildPlainQuery(params);
        JSONObject jsonRet = JsonRequester.getJson(url,
                true, "getPreferentialTxt");
        return jsonRet;
    }


    /**
     * Checks an image captcha code for a business type, signed with 'kubang'; only code and
     * message are returned.
     */
    public static ResponseHolder<Object> validateImageCaptcha(String validateCode, int businessType) throws JSONException {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", AppPrefs.getImei());
        params.put("returnType", "json");
        params.put("callType", "android");
        params.put("validateCode", validateCode);
        params.put("businessType", businessType + "");
        params.put("appV", AppUtils.getVersionName(KzhuoApplication
                .getInstance()));
        String sign = AppUtils.signMd5(params, "kubang");

        params.put("sign", sign);
        String url = AppConfig.getApiHttpUrl()
                + "validateImageCaptcha?" + AppUtils.buildPlainQuery(params);
        JSONObject json = JsonRequester.getJson(url, true, "validateImageCaptcha");
        final ResponseHolder<Object> retObj = new ResponseHolder<Object>();
        retObj.code = json.optString("code");
        retObj.message = json.optString("msg");
        return retObj;
    }

    /**
     * Changes the login password. Both passwords are sent as given, and a logged-in user adds
     * userId and signs with the stored signature.
     */
    public static BaseMsg changeLoginPassword(String action, String mobileNumber, String authCode, String newPwd, String oldPwd) throws JSONException {
        final BaseMsg retObj;
        Map<String, String> params = new CommonParams();
        params.put("action", action);
        params.put("callType", "android");
        params.put("uuid", AppPrefs.getImei());
        params.put("v", "1.1");
        params.put("loginPassword", newPwd);
        params.put("oriLoginPassword", oldPwd);
        params.put("mobileNumber", mobileNumber);
        params.put("authCode", authCode);
        String sign = null;
        try {
            if (AppPrefs.isLoggedIn()) {
                params.put("userId", AppPrefs.getUserId());
                sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
            } else {
                sign = AppUtils.signMd5(params, "kubang");
            }
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = AppConfig.getApiUrl()
                + "changeLoginPassword?";
        JSONObject json = JsonRequester.postJson(url, AppUtils.toNameValuePairs(params),
                true, "changeLoginPassword");
        if (json != null) {
            // The reply is passed through AppUtils.ensureJson before Gson maps it to BaseMsg; a
            // null reply gives code '9999'.
            String result = AppUtils.ensureJson(json.toString());
            retObj = new Gson().fromJson(result, BaseMsg.class);
        } else {
            retObj = new BaseMsg();
            retObj.setCode("9999");
        }
        return retObj;
    }

    /**
     * Asks for a rice-roll stage; the account argument is sent as the method name.
     */
    public static JSONObject getRiceRollStage(String begUserId, String account, String id) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("method", account);
        params.put("begUserId", begUserId);
        params.put("relateId", id);
        params.put("v", "3.1");
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/RiceRoll/stage?" + AppUtils.buildPlainQuery(params);
        return JsonRequester.getJson(url, false, "stage");
    }

    /**
     * Grabs a bonus for a table and a robbed id, signed with the stored 'user_sig' preference.
     */
    public static JSONObject grabBonus(String tableId, String robbedId) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("tableId", tableId);
        params.put("robbedId", robbedId);
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "user_sig")));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/GrabBonus/grab?" + AppUtils.buildQueryString(params);
        return JsonRequester.getJson(url, false, "GrabBonus/grab");
    }


    /**
     * Loads a page of rice-roll details. 'total' and 'people' from data are stored as string
     * extras, and 'detail' is mapped with Gson.
     */
    public static ResponseHolder<List<RobbedUser>> getRiceRollDetails(String method, String relateId, int pageNo, int pageSize) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("v", "3.0");
        params.put("method", method);
        params.put("relateId", relateId);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/RiceRoll/details?" + AppUtils.buildQueryString(params);
        JSONObject json = JsonRequester.getJson(url, false, "getRiceRolldetails");
        ResponseHolder<List<RobbedUser>> retObj = new ResponseHolder<List<RobbedUser>>();
        retObj.code = json.optString("code");
        retObj.message = json.optString("msg");
        JSONObject dataObject = json.optJSONObject("data");
        if (dataObject != null) {
            JSONArray array = dataObject.optJSONArray("detail");
            retObj.putExtra("total", dataObject.optString("total"));
            retObj.putExtra("people", dataObject.optString("people"));
            if (array != null && array.length() > 0) {
                Type type = new ContactListToken().getType();
                Gson gson = new Gson();
                List<RobbedUser> data = gson.fromJson(array.toString(), type);
                retObj.data = data;
            }
        }
        return retObj;
    }

    /**
     * Begs for a rice roll, sending the account argument as the method name and the amount as
     * 'num'.
     */
    public static JSONObject begForRiceRoll(String begUserId, String amount, String account, String id) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("method", account);
        params.put("num", amount);
        params.put("begUserId", begUserId);
        params.put("relateId", id);
        params.put("v", "3.1");
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/RiceRoll/beg?" + AppUtils.buildQueryString(params);
        return JsonRequester.getJson(url, false, "beg");
    }

    /**
     * Lists campaigns at the stored location and maps 'data' with Gson whenever it is an array.
     */
    public static ResponseHolder<List<ActivityBanner>> getCampaignList() throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("xpos", AppPrefs.getLocationX());
        params.put("ypos", AppPrefs.getLocationY());
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String url = AppConfig.getAppUrl() + "kznew/index.php/Activities/Campaign/listing?" + AppUtils.buildQueryString(params);
        JSONObject json = JsonRequester.getJson(url, false, "Activities");
        ResponseHolder<List<ActivityBanner>> retObj = new ResponseHolder<List<ActivityBanner>>();
        retObj.code = json.optString("code");
        retObj.message = json.optString("msg");
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            Type type = new ActivityBannerListToken().getType();
            Gson gson = new Gson();
            List<ActivityBanner> banners = gson.fromJson(array.toString(), type);
            retObj.data = banners;
        }
        return retObj;
    }

    /**
     * Returns the discount info's 'data' object, or null when it is missing.
     */
    public static ResponseHolder<JSONObject> getDiscountInfo() throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/Discount/info?" + AppUtils.buildQueryString(params);
        JSONObject json = JsonRequester.getJson(url, false, "Discount");
        ResponseHolder<JSONObject> retObj = new ResponseHolder<JSONObject>();
        retObj.code = json.optString("code");
        retObj.message = json.optString("msg");
        retObj.data = json.optJSONObject("data");
        return retObj;
    }

    /**
     * data is always a list: empty for a missing or empty array, otherwise every element cast to
     * String.
     */
    public static ResponseHolder<List<String>> getDiscountResults() throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/Discount/result?" + AppUtils.buildQueryString(params);
        JSONObject json = JsonRequester.getJson(url, false, "Discount");
        ResponseHolder<List<String>> retObj = new ResponseHolder<List<String>>();
        retObj.code = json.optString("code");
        retObj.message = json.optString("msg");
        JSONArray array = json.optJSONArray("data");
        List<String> data = new ArrayList<String>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                data.add((String) array.get(i));
            }
        }
        retObj.data = data;
        return retObj;
    }

    /**
     * Returns the discount index's 'data' object, or null when it is missing.
     */
    public static ResponseHolder<JSONObject> getDiscountIndex() throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/Discount/index?" + AppUtils.buildQueryString(params);
        JSONObject json = JsonRequester.getJson(url, false, "Discount");
        ResponseHolder<JSONObject> retObj = new ResponseHolder<JSONObject>();
        retObj.code = json.optString("code");
        retObj.message = json.optString("msg");
        retObj.data = json.optJSONObject("data");
        return retObj;
    }

    public static TableModelReturn searchProviders(int pageNo, String pageSize) throws JSONException {
        // Lists recommended providers near the stored location. It follows search's flow, but the
        // request is posted, signed with 'kubang', and the ads are sorted with
        // AdItemDescComparator.
        HashMap<String, String> params = new CommonParams();
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize);
        params.put("v", "1.0");
        params.put("xpos", AppPrefs.getLocationX());
        params.put("ypos", AppPrefs.getLocationY());
        String sign = AppUtils.signMd5(params, "kubang");
        params.put("sign", sign);
        String url = AppConfig.getAppUrl() + "kznew/index.php/Providers/Recommend/providerList";
        TableModelReturn ret = new TableModelReturn();
        JSONObject rootobject = JsonRequester.postJson(url, AppUtils.toAllNameValuePairs(params),
                false, "getSearchResultDatas");
        // As in search, a missing code is not an error and the success path sets '000'.
        String code = (String) rootobject.opt("code");
        if (isErrorCode(code)) {
            ret.setCode(code);
        } else {
            int count = rootobject.optInt("matchCount");
            ret.setCount(count);
            ArrayList<TableInfo> tables = new ArrayList<TableInfo>();
            ret.setCode("000");
            if (count > 0) {
                JSONArray array = rootobject.optJSONArray("list");
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonTemp = array.optJSONObject(i);
                    if (jsonTemp != null) {
                        TableInfo table = new TableInfo();
                        table.parseFromJson(jsonTemp);
                        tables.add(table);
                    }
                }
                JSONArray adArray = rootobject.optJSONArray("adList");
                if ((adArray != null) && (adArray.length() > 0)) {
                    // 将广告集成进表格列表
                    List<TableInfo> adTables = new ArrayList<TableInfo>(adArray.length());
                    for (int i = 0; i < adArray.length(); i++) {
                        AdData ad = new AdData(adArray.optJSONObject(i));
                        // No ad view exists for an unknown ad type (0), so such an ad is left out.
                        if (ad.getAdType() == 0)
                            continue;
                        TableInfo table = new TableInfo();
                        table.setAdData(ad);
                        adTables.add(table);
                    }
                    Collections.sort(adTables, new AdItemDescComparator());
                    // 将广告插入到相应的位置
                    for (TableInfo table : adTables) {
                        AdData ad = table.getAdData();
                        int pos = ad.getPosition();
                        // Positions past the end are clamped to max(size - 1, 0), as in search.
                        if (pos > tables.size()) {
                            pos = Math.max(tables.size() - 1, 0);
                        }
                        tables.add(pos, table);
                    }
                }
                ret.setTables(tables);
            }
        }
        return ret;
    }

    /**
     * Reports a chat-room event, sending callId as eventId and content as url, at the stored
     * location.
     */
    public static GroupNewsTip reportChatRoomEvent(String callId, String cName, String content) throws JSONException {
        HashMap<String, String> params = new CommonParams();
        params.put("v", "1.0");
        params.put("eventId", callId);
        params.put("url", content);
        params.put("cName", cName);
        params.put("xpos", AppPrefs.getLocationX());
        params.put("ypos", AppPrefs.getLocationY());
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        params.put("sign", sign);
        String url = AppConfig.getAppUrl() + "kznew/index.php/ChatRoom/Message/index";
        GroupNewsTip ret = new GroupNewsTip();
        JSONObject rootobject = JsonRequester.postJson(url, AppUtils.toAllNameValuePairs(params),
                false, "ChatRoomMessage");
        String code = (String) rootobject.opt("code");
        // The message is set first, but on a non-error code ret is replaced by a new object parsed
        // with Gson from the whole reply, so that setMsg takes effect only on the error path.
        ret.setMsg(rootobject.optString("msg"));
        if (isErrorCode(code)) {
            ret.setCode(code);
        } else {
            rootobject.optInt("matchCount");
            Gson gson = new Gson();
            ret = gson.fromJson(rootobject.toString(), GroupNewsTip.class);
        }
        return ret;
    }

}
