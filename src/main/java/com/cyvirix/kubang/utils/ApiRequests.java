package com.cyvirix.kubang.utils;

import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.CommentItem;
import com.cyvirix.kubang.api.ListResponse;
import com.cyvirix.kubang.api.LoginReturn;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.api.RegisterReturn;
import com.cyvirix.kubang.api.ReplyPost;
import com.cyvirix.kubang.api.ResponseResult;
import com.cyvirix.kubang.api.RewardsItem;
import com.cyvirix.kubang.api.RewardsReturn;
import com.cyvirix.kubang.api.UserInfo;
import com.cyvirix.kubang.api.WeChatPayInfo;
import com.cyvirix.kubang.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

    public static JSONObject uploadAppear(String userId, String xPo,
                                          String yPo, String appear, String city, String area, String street)
            throws JSONException {
        Map<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("userId", userId);
        localHashMap.put("callType", "android");
        localHashMap.put("xpos", xPo);
        localHashMap.put("ypos", yPo);
        localHashMap.put("appear", appear);
        localHashMap.put("city", city);
        localHashMap.put("area", area);
        localHashMap.put("street", street);
        String imei = AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI");
        localHashMap.put("uuid", imei);/*设备唯一标识*/
        localHashMap.put("", "1.1");
        localHashMap.put("sign", AppUtils.sign(localHashMap, AppPrefs.getString(
                KzhuoApplication.getInstance(), "")));
        String localString = HttpUtil.request(1, AppConfig.getBaseUrl()
                + "uploadAppear?" + AppUtils.toQuery(localHashMap), null, false, "uploadAppear");
        return new JSONObject(localString);
    }


    public static ResponseResult addProviderPost(String tableId,
                                                 String content, String isLike, String providerId) throws JSONException {
        ResponseResult result = new ResponseResult();
        Map<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("method", "postProviderAdd");
        localHashMap.put("userId", AppPrefs.getUserId());
        localHashMap.put("callType", "android");
        localHashMap.put("returnType", "json");
        localHashMap.put("content", content);
        localHashMap.put("isLike", isLike);
        localHashMap.put("", "1.0");
        localHashMap.put("uuid", AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI"));
        localHashMap.put("providerId", providerId);
        localHashMap.put("tableId", tableId);
        String sign = AppUtils.sign(localHashMap, AppPrefs
                .getSignKey());
        List cominfo = AppUtils.buildParams(
                localHashMap,
                sign
        );

        String url = AppConfig.getTableUrl()
                + "tablePost.php";

        JSONObject jObject = HttpUtil.post(url, cominfo, false, "getCommentUpDatas");
        String code = jObject.optString("code");
        String msg = jObject.optString("msg");
        boolean f = jObject.optBoolean("success");

        result.setCode(code);
        result.setMsg(msg);
        result.setSuccess(f);

        return result;
    }

    public static ListResponse getProviderPostList(String providerId, int pageNo,
                                                   int pageSize) throws JSONException {
        ListResponse result = new ListResponse();
        Map<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("method", "postProviderList");
        localHashMap.put("userId", AppPrefs.getUserId());
        localHashMap.put("callType", "android");
        localHashMap.put("returnType", "json");
        localHashMap.put("pageNo", pageNo + "");
        localHashMap.put("pageSize", pageSize + "");
        localHashMap.put("", "1.0");
        localHashMap.put("uuid", AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI"));
        localHashMap.put("providerId", providerId);
        String sign = AppUtils.sign(localHashMap, "kubang");
        List cominfo = AppUtils.buildParams(
                localHashMap,
                sign
        );

        String url = AppConfig.getTableUrl()
                + "tablePost.php";

        JSONObject jObject = HttpUtil.post(url, cominfo, false, "getMerchantCommentReturn");
        String code = jObject.optString("code");
        String msg = jObject.optString("msg");
        JSONObject data = jObject.optJSONObject("providerPost");
        int totalCount = data.optInt("count");

        result.setCode(code);
        result.setMsg(msg);

        result.setCount(totalCount);
        JSONArray array = data.optJSONArray("post");
        if (array != null) {
            int size = array.length();
            ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
            for (int i = 0; i < size; i++) {
                JSONObject com = (JSONObject) array.get(i);
                CommentItem comment = new CommentItem();
                comment.setProvider_id(com.optString("provider_id"));
                comment.setPost_id(com.optString("post_id"));
                comment.setUser_id(com.optString("user_id"));
                comment.setContent(com.optString("content"));
                comment.setPost_time(com.optString("post_time"));
                comment.setName(com.optString("name"));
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
                    comment.setProviderreplyPosts(list);
                }

                comments.add(comment);
            }
            result.setPosts(comments);

        }
        return result;
    }

    public static RewardsReturn getRewardsList(Map<String, String> localHashMap, String method) throws JSONException {
        RewardsReturn result = new RewardsReturn();
        String sign = AppUtils.sign(localHashMap, AppPrefs
                .getSignKey());
        AppUtils.buildParams(localHashMap, sign);
        List cominfo = AppUtils.buildParams(
                localHashMap,
                sign
        );

        String url = AppConfig.getBaseUrl()
                + method;

        JSONObject jObject = HttpUtil.post(url, cominfo, false, "getRewardsDatas");
        String code = jObject.optString("code");
        result.setCode(code);
        int totalCount = jObject.optInt("totalCount");
        int totalAmt = jObject.optInt("totalAmt");
        int freeCount = jObject.optInt("freeCount");
        result.setTotalCount(totalCount);
        result.setTotalAmt(totalAmt);
        result.setFreeCount(freeCount);
        JSONArray array = jObject.optJSONArray("list");
        if (array != null) {
            int size = array.length();
            ArrayList<RewardsItem> items = new ArrayList<RewardsItem>();
            for (int i = 0; i < size; i++) {
                JSONObject c = (JSONObject) array.get(i);
                RewardsItem r = new RewardsItem();
                r.setProviderId(c.optString("providerId"));
                r.setProviderName(c.optString("providerName"));
                r.setConsumeAmt(c.optInt("consumeAmt"));
                r.setConsumeTime(c.optString("consumeTime"));
                r.setDiscount(c.optDouble("discount"));
                r.setFakeConsumeAmt(c.optInt("fakeConsumeAmt"));
                r.setSavedAmt(c.optInt("savedAmt"));
                r.setConsumCode(c.optString("reserveId"));
                r.setTradeId(c.optString("tradeId"));
                r.setConsumeStatus(c.optInt("consumeStatus"));
                r.setPayChannelName(c.optString("payChannelName"));
                r.setScore(c.optInt("score"));
                r.setTableId(c.optString("tableId"));
                r.setPaperAmt(c.optInt("paperAmt"));
                r.shopIcon = c.optString("providerIcon");
                r.codeString = c.optString("codeString");
                items.add(r);
            }
            result.setItems(items);
        }

        return result;
    }

    public static RegisterReturn register(String mobileNumber,
                                          String authCode,
                                          String password,
                                          String registerChannel) {
        RegisterReturn registerReturn = new RegisterReturn();
        try {
            Map<String, String> localHashMap = new HashMap<String, String>();
            localHashMap.put("mobileNumber", mobileNumber);
            localHashMap.put("authCode", authCode);
            if (TextUtils.isEmpty(password)) {
                localHashMap.put("registerType", "needSms");
            } else {
                localHashMap.put("registerType", "needPassword");
                localHashMap.put("", password);
            }
            localHashMap.put("registerChannel", registerChannel);

            String baiduUuid = AppPrefs.getBaiduUuid(KzhuoApplication.getInstance());
            localHashMap.put("baiduUuid", baiduUuid);
            localHashMap.put("callType", "android");
            String imei = AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI");
            localHashMap.put("uuid", imei);/*设备唯一标识*/
            localHashMap.put("", "1.1");
            String cid = AppPrefs.getMobileEquipmentId();
            localHashMap.put("mobileEquipmentId", cid);
            String mobile = AppPrefs.getUeMobileNumber();
            localHashMap.put("ueMobileNumber", mobile);

            localHashMap.put("appV", AppUtils.getAppVersion(KzhuoApplication.getInstance()));/*app版本号*/
            String sign = AppUtils
                    .sign(localHashMap,
                            "kubang");

            AppUtils.buildParams(localHashMap, sign);
            List cominfo = AppUtils.buildParams(
                    localHashMap,
                    sign
            );
            String url = AppConfig.getAccountUrl()
                    + "register";
            JSONObject jsonObject = HttpUtil.post(url, cominfo, false, "register");

            String code = jsonObject.optString("code");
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
            registerReturn.setCode(code);
            String msg = jsonObject.optString("msg");
            registerReturn.setMsg(msg);

            String cyvirixCardId = jsonObject.optString("cyvirixCardId");
            registerReturn.setCyvirixCardId(cyvirixCardId);

            JSONObject userJson = jsonObject.optJSONObject("userInfo");
            if (userJson != null) {
                UserInfo userInfo = new UserInfo();
                userInfo.setName(userJson.optString("name"));
                userInfo.setMobileNumber(userJson.optString("mobileNumber"));
                userInfo.setUserId(userJson.optString("userId"));
                userInfo.setKubangId(userJson.optString("kubangId"));
                userInfo.setGender(userJson.optString("gender"));
                userInfo.setNational(userJson.optString("national"));
                userInfo.setCityCode(userJson.optString("cityCode"));
                userInfo.setBirthday(userJson.optString("birthday"));
                userInfo.setSignature(userJson.optString("signature"));
                userInfo.setPostcode(userJson.optString("postcode"));
                userInfo.setIcon(userJson.optString("icon"));
                userInfo.setOpenStatus(userJson.optString("openStatus"));
                userInfo.setApproveType(userJson.optString("approveType"));
                userInfo.setIsValidPhoneNum(userJson.optString("isValidPhoneNum"));
                userInfo.setHaveNewCampaign(userJson.optBoolean("haveNewCampaign"));
                userInfo.setUserType(userJson.optString("userType"));
                userInfo.hxUserName = userJson.optString("");
                userInfo.hxPassword = userJson.optString("hxPassword");

                userInfo.setAccessToken(jsonObject.optString(""));
                userInfo.setUserKey(userJson.optString(""));
                userInfo.setSetPwdProtect(userJson.optBoolean("isSetPwdProtect"));
                userInfo.isSetPassword = userJson.optString("isSetPassword");//isSetPassword为字符串类型
                registerReturn.setUserInfo(userInfo);

            }

        } catch (Exception localException) {
            if (localException instanceof TimeoutException) {
                registerReturn.setCode("408");
            } else {
                registerReturn.setCode("9999");
            }
        }
        return registerReturn;
    }

    public static JSONObject getPowerPackage() throws JSONException {
        Map<String, String> localHashMap = new HashMap<String, String>();
        localHashMap.put("userId", AppPrefs.getString(
                KzhuoApplication.getInstance(),
                "user_userId"));
        localHashMap.put("callType", "android");
        String imei = AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI");
        localHashMap.put("uuid", imei);/*设备唯一标识*/
        localHashMap.put("", "1.1");
        localHashMap.put("appV", AppUtils.getAppVersion(KzhuoApplication.getInstance()));/*app版本号*/
        localHashMap.put("sign", AppUtils.sign(localHashMap, AppPrefs.getString(KzhuoApplication.getInstance(), "")));
        JSONObject jsonObject = HttpUtil.get(
                AppConfig.getBaseUrl()
                        + "powerPackage?"
                        + AppUtils.toQuery(localHashMap),
                false,
                "powerPackage");
        return jsonObject;
    }

    public static LoginReturn loginByAuthCode(String mobileNumber, String authCode) {
        LoginReturn loginReturn = new LoginReturn();
        try {
            Map<String, String> localHashMap = new HashMap<String, String>();
            localHashMap.put("mobileNumber", mobileNumber);
            localHashMap.put("authCode", authCode);
            localHashMap.put("callType", "android");
            String baiduUuid = AppPrefs.getBaiduUuid(KzhuoApplication.getInstance());
            localHashMap.put("baiduUuid", baiduUuid);
            String imei = AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI");
            localHashMap.put("uuid", imei);/*设备唯一标识*/
            String cid = AppPrefs.getMobileEquipmentId();
            localHashMap.put("mobileEquipmentId", cid);
            String mobile = AppPrefs.getUeMobileNumber();
            localHashMap.put("ueMobileNumber", mobile);
            localHashMap.put("", "1.1");
            localHashMap.put("appV", AppUtils.getAppVersion(KzhuoApplication.getInstance()));/*app版本号*/
            String sign = AppUtils
                    .sign(localHashMap,
                            "kubang");
            List cominfo = AppUtils.buildParams(
                    localHashMap,
                    sign
            );
            String url = AppConfig.getAccountUrl()
                    + "login";
            JSONObject jsonObject = HttpUtil.post(url, cominfo, false, "login");
            String code = jsonObject.optString("code");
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
            loginReturn.setAccessToken(accessToken);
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
                userInfo.setGender(userJson.optString("gender"));
                userInfo.setNational(userJson.optString("national"));
                userInfo.setCityCode(userJson.optString("cityCode"));
                userInfo.setBirthday(userJson.optString("birthday"));
                userInfo.setSignature(userJson.optString("signature"));
                userInfo.setPostcode(userJson.optString("postcode"));
                userInfo.setIcon(userJson.optString("icon"));
                userInfo.setOpenStatus(userJson.optString("openStatus"));
                userInfo.setApproveType(userJson.optString("approveType"));
                userInfo.setIsValidPhoneNum(userJson.optString("isValidPhoneNum"));
                userInfo.setInviterUserCode(userJson.optString("inviterUserCode"));
                userInfo.setAccessToken(jsonObject.optString(""));
                userInfo.setHavePayAccount(userJson.optBoolean("havePayAccount"));
                userInfo.setSetPwdProtect(userJson.optBoolean("isSetPwdProtect"));
                userInfo.setHaveNewCampaign(userJson.optBoolean("haveNewCampaign"));
                userInfo.setUserType(userJson.optString("userType"));
                userInfo.setFavoriteFood(userJson.optString("favoritefood"));
                userInfo.setJob(userJson.optString("job"));
                userInfo.setHomeland(userJson.optString("homeland"));
                userInfo.hxUserName = userJson.optString("");
                userInfo.hxPassword = userJson.optString("hxPassword");
                userInfo.setUserKey(userJson.optString(""));
                userInfo.isSetPassword = userJson.optString("isSetPassword");
                loginReturn.setUserInfo(userInfo);

            }

        } catch (Exception localException) {
            if (localException instanceof TimeoutException) {
                loginReturn.setCode("408");
            } else {
                loginReturn.setCode("9999");
            }
            localException.printStackTrace();
        }
        return loginReturn;
    }


    public static LoginReturn loginWithMode(String mobileNumber, String authCode, boolean quickMode, String password, String imgAuthCode) {
        LoginReturn loginReturn = new LoginReturn();
        try {
            Map<String, String> localHashMap = new HashMap<String, String>();
            localHashMap.put("loginMode", quickMode ? "quickLogin" : "loginPassword");
            localHashMap.put("mobileNumber", mobileNumber);
            localHashMap.put("authCode", authCode);
            localHashMap.put("imgAuthCode", imgAuthCode);
            localHashMap.put("", password);
            localHashMap.put("callType", "android");
            String baiduUuid = AppPrefs.getBaiduUuid(KzhuoApplication.getInstance());
            localHashMap.put("baiduUuid", baiduUuid);
            String imei = AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI");
            localHashMap.put("uuid", imei);/*设备唯一标识*/
            String cid = AppPrefs.getMobileEquipmentId();
            localHashMap.put("mobileEquipmentId", cid);
            String mobile = AppPrefs.getUeMobileNumber();
            localHashMap.put("ueMobileNumber", mobile);
            localHashMap.put("", "1.1");
            localHashMap.put("appV", AppUtils.getAppVersion(KzhuoApplication.getInstance()));/*app版本号*/
            String sign = AppUtils
                    .sign(localHashMap,
                            "kubang");
            List cominfo = AppUtils.buildParams(
                    localHashMap,
                    sign
            );
            String url = AppConfig.getAccountUrl()
                    + "login";
            JSONObject jsonObject = HttpUtil.post(url, cominfo, false, "login");
            String code = jsonObject.optString("code");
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
            loginReturn.setAccessToken(accessToken);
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
                userInfo.setGender(userJson.optString("gender"));
                userInfo.setNational(userJson.optString("national"));
                userInfo.setCityCode(userJson.optString("cityCode"));
                userInfo.setBirthday(userJson.optString("birthday"));
                userInfo.setSignature(userJson.optString("signature"));
                userInfo.setPostcode(userJson.optString("postcode"));
                userInfo.setIcon(userJson.optString("icon"));
                userInfo.setOpenStatus(userJson.optString("openStatus"));
                userInfo.setApproveType(userJson.optString("approveType"));
                userInfo.setIsValidPhoneNum(userJson.optString("isValidPhoneNum"));
                userInfo.setInviterUserCode(userJson.optString("inviterUserCode"));
                userInfo.setAccessToken(jsonObject.optString(""));
                userInfo.setHavePayAccount(userJson.optBoolean("havePayAccount"));
                userInfo.setSetPwdProtect(userJson.optBoolean("isSetPwdProtect"));
                userInfo.setHaveNewCampaign(userJson.optBoolean("haveNewCampaign"));
                userInfo.setUserType(userJson.optString("userType"));

                userInfo.setFavoriteFood(userJson.optString("favoritefood"));
                userInfo.setJob(userJson.optString("job"));
                userInfo.setHomeland(userJson.optString("homeland"));

                userInfo.hxUserName = userJson.optString("");
                userInfo.hxPassword = userJson.optString("hxPassword");

                userInfo.setUserKey(userJson.optString(""));
                userInfo.isSetPassword = userJson.optString("isSetPassword");
                loginReturn.setUserInfo(userInfo);

            }

        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return loginReturn;
    }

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
        localHashMap.put("free", free);

        localHashMap.put("callType", "android");
        localHashMap.put("returnType", "json");
        localHashMap.put("", "1.4");
        localHashMap.put("payType", payChannel + "");
        localHashMap.put("", manual);

        String imei = AppPrefs.getUuid();
        localHashMap.put("uuid", imei); /*设备唯一标识*/

        String sign = AppUtils.sign(localHashMap, AppPrefs
                .getSignKey());

        List cominfo = AppUtils.buildParams(
                localHashMap,
                sign
        );
        localHashMap.put("sign", sign);
        PaymentResult result = new PaymentResult();
        String url = AppConfig.getAccountUrl()
                + "payment";
        JSONObject payment = HttpUtil.post(url, cominfo, false, "payment");

        String code = payment.optString("code");
        result.setCode(code);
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
            result.setShortAmt(payment.optInt("shortAmt"));
            result.setMsg(payment.optString("msg"));
            result.setPaperAmt(payment.optString("paperAmt"));
            result.setShareBonusAmt(payment.optInt("bonusAmt"));
            result.setUpmpOrderId(payment.optString("upmpOrderId"));
            result.setChinaBankInfo(payment.optString("chinaBankInfo"));
            result.description = payment.optString("description");
            result.payTime = payment.optString("payTime");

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

}
