package com.cyvirix.kubang.utils;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.cyvirix.ad.AdData;
import com.cyvirix.danmu.DanmuItem;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupInfo2;
import com.cyvirix.group.model.GroupMember2;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.api.DynamicModules;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.bean.TagInfo;
import com.cyvirix.kubang.prefs.AppPrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {


    public static ResponseHolder<List<GroupInfo2>> getRecommendGroups(int pageNo, int pageSize, String scene) throws JSONException {
        Map<String, String> parameters = new CommonParams();
        parameters.put("xpos", AppPrefs.getLocationX());
        parameters.put("ypos", AppPrefs.getLocationY());
        parameters.put("pageNo", pageNo + "");
        parameters.put("scene", scene);
        parameters.put("pageSize", pageSize + "");
        String sign = AppPrefs.getUserSig();
        // When no user signature is stored, a fixed key signs the request, so this call also works
        // before login.
        if (TextUtils.isEmpty(sign)) {
            sign = "YOUR_SIGN_KEY";
        }
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatGroup/recommendGroup?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getRecommendGroup");
        ResponseHolder<List<GroupInfo2>> resultHolder = new ResponseHolder<List<GroupInfo2>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        JSONArray jsonArray = result.optJSONArray("data");
        // data stays null when "data" is missing and is an empty list when the array is empty.
        // Each element is handed to GroupInfo2.parse as optJSONObject returns it.
        if (jsonArray != null) {
            List<GroupInfo2> groupInfos = new ArrayList<GroupInfo2>();
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupInfo2 groupInfo = GroupInfo2.parse(jsonArray.optJSONObject(i));
                groupInfos.add(groupInfo);
            }
            resultHolder.data = groupInfos;
        }
        return resultHolder;
    }


    /**
     * 获取加入的群组，包括一些基本信息
     */
    public static ResponseHolder<List<GroupInfo2>> getJoinedGroups() throws JSONException {
        Map<String, String> parameters = new CommonParams();
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatGroup/myJoin?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getGroupsJoined");
        ResponseHolder<List<GroupInfo2>> resultHolder = new ResponseHolder<List<GroupInfo2>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        JSONArray jsonArray = result.optJSONArray("data");
        if (jsonArray != null) {
            List<String> hxGroupIdList = new ArrayList<String>();
            List<GroupInfo2> groupInfos = new ArrayList<GroupInfo2>();
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupInfo2 groupInfo = GroupInfo2.parse(jsonArray.optJSONObject(i));
                groupInfos.add(groupInfo);
                // Each group's chat id is collected so the joined set can be handed to the chat
                // SDK below.
                hxGroupIdList.add(groupInfo.grouphxid);
            }
            resultHolder.data = groupInfos;

            // The local group table is wiped and rewritten only when the response has a data
            // array. If the array is missing, the cached groups and notification settings stay as
            // they were. An empty array clears them.
            GroupDao.getInstance().deleteAllGroups();
            GroupDao.getInstance().saveGroups(groupInfos);
            // The id list is filled in the same loop as groupInfos. The list passed here is
            // therefore every joined group, and it replaces whatever set was given to the chat SDK
            // before.
            EMChatManager.getInstance().getChatOptions()
                    .setGroupsOfNotificationDisabled(hxGroupIdList);
        }
        return resultHolder;
    }


    /**
     * 搜索群组
     */
    public static ResponseHolder<List<GroupInfo2>> searchGroups(String keyword,
                                                                int pageNo, int pageSize) throws JSONException {
        Map<String, String> parameters = new CommonParams();
        parameters.put("keyWord", keyword);
        parameters.put("xpos", AppPrefs.getLocationX());
        parameters.put("ypos", AppPrefs.getLocationY());
        parameters.put("pageNo", pageNo + "");
        parameters.put("pageSize", pageSize + "");
        String sign = AppPrefs.getUserSig();
        // When no user signature is stored, a fixed key signs the request, so search also works
        // before login.
        if (TextUtils.isEmpty(sign)) {
            sign = "YOUR_SIGN_KEY";
        }
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatGroup/searchGroup";
        // The parameters go as name-value pairs to a bare URL, not in a query string.
        JSONObject result = HttpUtil.getJson(url, AppUtils.toNameValuePairs(parameters), true, "serchGroups");
        ResponseHolder<List<GroupInfo2>> resultHolder = new ResponseHolder<List<GroupInfo2>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        JSONArray jsonArray = result.optJSONArray("data");
        if (jsonArray != null) {
            List<GroupInfo2> groupInfos = new ArrayList<GroupInfo2>();
            // Elements are parsed in array order. Null entries are passed to GroupInfo2.parse
            // unchanged.
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupInfo2 groupInfo = GroupInfo2.parse(jsonArray.optJSONObject(i));
                groupInfos.add(groupInfo);
            }
            resultHolder.data = groupInfos;
        }
        return resultHolder;
    }

    /**
     * 根据群id来获取群组详细信息
     */
    public static ResponseHolder<GroupInfo2> getGroupInfo(String groupHxId) throws JSONException {
        Map<String, String> parameters = new CommonParams();
        parameters.put("groupHxId", groupHxId);
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatGroup/groupInfo?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getGroupInfo");
        ResponseHolder<GroupInfo2> resultHolder = new ResponseHolder<GroupInfo2>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        // A missing "data" object is passed to parse as null.
        GroupInfo2 groupInfo = GroupInfo2.parse(result.optJSONObject("data"));
        resultHolder.data = groupInfo;
        // The group is cached even when the code is not a success, so callers should check code
        // before trusting the local copy.
        GroupDao.getInstance().saveGroup(groupInfo);
        return resultHolder;
    }


    public static ResponseHolder<ArrayList<DynamicModules>> getDynamicModules() throws JSONException {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("v", "3.2");
        parameters.put("city", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "baidu_location_cityaddr"));
        parameters.put("xpos", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "baidu_location_x"));
        parameters.put("ypos", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "baidu_location_y"));
        parameters.put("callType", "android");
        parameters.put("returnType", "json");
        parameters.put("uuid", AppPrefs.getImei());
        // This call always signs with the fixed key and never with the user signature. It builds
        // its own plain map, not CommonParams.
        parameters.put("sign", AppUtils.signMd5(parameters, "YOUR_SIGN_KEY"));
        String url = AppConfig.getApiHttpUrl()
                + "getDynamicModules?"
                + AppUtils.buildPlainQuery(parameters);
        JSONObject result = HttpUtil.getJson(url, false, "getDynamicModules");
        ResponseHolder<ArrayList<DynamicModules>> resultHolder = new ResponseHolder<ArrayList<DynamicModules>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        // The list lives under "list" here, not "data", and Gson maps it through the type from
        // BannerListToken. data stays null when "list" is missing.
        JSONArray array = result.optJSONArray("list");
        if (array != null) {
            Type type = new BannerListToken().getListType();
            resultHolder.data = new Gson().fromJson(array.toString(), type);
        }
        return resultHolder;
    }

    /**
     * 获取我的钱包应用模块
     */
    public static StringRequest getWalletModulesRequest(Response.Listener<String> successListener,
                                                        Response.ErrorListener errorListener) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("callType", "android");
        parameters.put("v", "1.1");
        parameters.put("returnType", "json");
        parameters.put("uuid", AppPrefs.getImei());
        // If signing throws, the request is still built and goes out without a sign parameter.
        try {
            parameters.put("sign", AppUtils.signMd5(parameters, "YOUR_SIGN_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = AppConfig.getApiHttpUrl()
                + "myWalletDynamicModules?"
                + AppUtils.buildPlainQuery(parameters);
        // Only the request is built here. The caller must add it to a Volley queue, and the
        // listeners get the raw response string.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                successListener, errorListener);
        return stringRequest;
    }


    /**
     * 获取群组分类标签
     */
    public static ResponseHolder<List<TagInfo>> getGroupTags() throws JSONException {
        Map<String, String> parameters = new CommonParams();
        parameters.put("v", "3.1");
        String sign = AppPrefs.getUserSig();
        // When no user signature is stored, a fixed key signs the request.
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
        // The list is read from "list" and mapped by Gson through TagInfoListToken. data stays
        // null when the key is missing.
        JSONArray array = result.optJSONArray("list");
        if (array != null) {
            Type type = new TagInfoListToken().getListType();
            resultHolder.data = new Gson().fromJson(array.toString(), type);
        }
        return resultHolder;

    }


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

        // userId is sent only when a user signature is stored. Without one, the fixed fallback key
        // signs the request and it goes out without a user.
        String sign = AppPrefs.getUserSig();
        if (TextUtils.isEmpty(sign)) {
            sign = "YOUR_SIGN_KEY";
        } else {
            parameters.put("userId", AppPrefs.getUserId());
        }
        // The signature covers the map as it stands at this point, so every parameter must be put
        // before this line. A parameter added later is sent but is not covered by the sign.
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getApiHttpUrl()
                + "getBarrage?"
                + AppUtils.buildQueryString(parameters);
        JSONObject result = HttpUtil.getJson(url, true, "getBarrage");
        ResponseHolder<List<DanmuItem>> resultHolder = new ResponseHolder<List<DanmuItem>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");

        // This is stored whatever the response code is. When the key is absent, optString stores
        // an empty string and overwrites the previous value.
        String deductionBonusAmt = result.optString("deductionBonusAmt");
        AppPrefs.putString(KzhuoApplication.getInstance(), "deductionBonusAmt", deductionBonusAmt);

        if ("000".equals(resultHolder.code)) {
            JSONArray array = result.optJSONArray("list");
            int duration = result.optInt("queryTime");// 获取刷新间隔
            String timestamps = result.optString("timestamp");// 获取时间戳
            // refreshDuration is queryTime scaled by 1000, so queryTime 5 becomes 5000. A missing
            // queryTime gives 0.
            resultHolder.putExtra("refreshDuration", duration * 1000);
            resultHolder.putExtra("timestamp", timestamps);

            LogUtils.log("test.dev", "getBarrageData queryTime ===" + duration + "timestamps" + timestamps);

            List<DanmuItem> danmuItems = new ArrayList<DanmuItem>();
            resultHolder.data = danmuItems;

            int w = (int) KzhuoApplication.getInstance().getResources().getDimension(R.dimen.livelist_header_size);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String showString = item.optString("showString");
                String headIcon = item.optString("icon");
                String showTime = item.optString("showTime");
                String type = item.optString("type");
                String userName = item.optString("name");
                String headIconUrl = ImageLoader.resizeUrlWithSize(headIcon, w, w, 80);
                String autoId = item.optString("id");
                // Entries with an empty showString are dropped. Their avatar URL has already been
                // built, but nothing is kept.
                if (showString != null && showString.length() > 0) {
                    DanmuItem danmuItem = new DanmuItem(headIconUrl, autoId, showString, showTime, userName,type);
                    danmuItem.json = item;
                    danmuItems.add(danmuItem);
                }
            }
            // Ads skip the empty-showString filter above, so each ad in adlist becomes one
            // DanmuItem that carries only the ad.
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
                    // placed. A position past the end is pulled back to size - 1, so with 5 danmu
                    // items, position 9 goes in at index 4, ahead of the last item. A position
                    // equal to the size appends.
                    if (position > danmuItems.size()) {
                        position = danmuItems.size() - 1;
                    }
                    DanmuItem item = new DanmuItem();
                    item.setAdItem(adItem);
                    danmuItems.add(position, item);
                }
            }
        }
        return resultHolder;
    }

    public static StringRequest getAssistantMessagesRequest(int pageNo, int pageSize,
                                                            Response.Listener<String> successListener,
                                                            Response.ErrorListener errorListener) {
        Map<String, String> parameters = new CommonParams();
        parameters.put("userId", AppPrefs.getUserId());
        parameters.put("pageNo", pageNo + "");
        parameters.put("pageSize", pageSize + "");
        // If signing throws, the request is still built and goes out without a sign parameter.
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

    public static StringRequest clearAssistantMessagesRequest(String lastMsgId,
                                                              Response.Listener<String> successListener,
                                                              Response.ErrorListener errorListener) {
        Map<String, String> parameters = new CommonParams();
        parameters.put("userId", AppPrefs.getUserId());
        parameters.put("lastId", lastMsgId);
        // If signing throws, the request is still built and goes out without a sign parameter.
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
    public static ResponseHolder<GroupInfo2> updateGroupInfo(String groupHxId,
                                                             String name, String description, String tags, String icon, String imageId, String isPublic, String iconSmall) throws JSONException {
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
        // All fields are sent as name-value pairs, and only code and msg are read back. data is
        // never set.
        JSONObject result = HttpUtil.getJson(url, AppUtils.toAllNameValuePairs(parameters), true, "updateGroupInfo");
        ResponseHolder<GroupInfo2> resultHolder = new ResponseHolder<GroupInfo2>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        return resultHolder;
    }


    /**
     * 搜索群成员
     */
    public static ResponseHolder<List<GroupMember2>> searchGroupMembers(String groupHxId,
                                                                        int pageNo, int pageSize, GroupRole searchRole, String keyword) throws JSONException {
        Map<String, String> parameters = new CommonParams();
        parameters.put("groupHxId", groupHxId);
        parameters.put("pageNo", pageNo + "");
        parameters.put("pageSize", pageSize + "");
        // The role filter is left out entirely when searchRole is null.
        if (searchRole != null)
            parameters.put("role", searchRole.toString());
        parameters.put("name", keyword);
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url = AppConfig.getAppUrl()
                + "kznew/index.php/ChatRoom/ChatMembers/memberList";
        // The parameters go as name-value pairs to a bare URL, not in a query string.
        JSONObject result = HttpUtil.getJson(url, AppUtils.toAllNameValuePairs(parameters), true, "searchGroupMemeber");
        ResponseHolder<List<GroupMember2>> resultHolder = new ResponseHolder<List<GroupMember2>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        // optInt gives 0 when currentMember is missing.
        resultHolder.putExtra("currentMember", result.optInt("currentMember"));
        JSONArray jsonArray = result.optJSONArray("data");
        // data stays null for both a missing array and an empty one, and callers cannot tell the
        // two apart.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<GroupMember2> memberList = new ArrayList<GroupMember2>();
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                // Null array slots are skipped, so memberList can be shorter than the array.
                if (item != null) {
                    GroupMember2 groupMember = gson.fromJson(item.toString(), GroupMember2.class);
                    // The role is read again from the raw JSON as an int through
                    // GroupRole.valueOf, and that value replaces whatever Gson put into the role
                    // field.
                    groupMember.role = GroupRole.valueOf(item.optInt("role"));
                    memberList.add(groupMember);
                    // Each member is written to the local table under groupHxId as it is parsed,
                    // so a page of results updates the cache one row at a time.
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
        // The whole response object is returned as data, so callers can read fields beyond code
        // and msg.
        resultHolder.data = result;
        return resultHolder;

    }

    /**
     * 主动退群
     */
    public static ResponseHolder<JSONObject> exitGroup(String groupHxId, String aimId,
                                                       String aimHxId) throws JSONException {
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
        // Only code and msg are read, and data stays null.
        return resultHolder;

    }

    /**
     * 进出群聊
     */
    public static ResponseHolder<Object> getInGroupChat(String groupHxId,
                                                        boolean isGoingIn) throws JSONException {
        Map<String, String> parameters = new CommonParams();
        parameters.put("userHxId", AppPrefs.getHxUserId());
        parameters.put("groupHxId", groupHxId);
        String sign = AppPrefs.getUserSig();
        parameters.put("sign", AppUtils.signMd5(parameters, sign));
        String url;
        // One parameter set serves both endpoints. isGoingIn picks browseGroup for entering and
        // leaveGroup for leaving.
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
            // Only the "talk" string of the data object is returned, defaulting to "". data stays
            // null when there is no data object.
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
        // The about text is returned as an extra, not as data. It is empty when the key is
        // missing.
        resultHolder.putExtra("aboutContent", result.optString("aboutContent"));
        return resultHolder;
    }


    /**
     * 刷新群内在线状态，返回 duration，失败返回 -1
     */
    public static int refreshOnlineDuration(String groupHxId, GroupRole role) {
        // No sign parameter is sent here, unlike the other group calls. Any exception, including
        // network or JSON errors, is swallowed, and the method returns -1.
        try {
            Map<String, String> parameters = new CommonParams();
            parameters.put("userHxId", AppPrefs.getHxUserId());
            parameters.put("groupHxId", groupHxId);
            // The role is left out entirely when it is null.
            if (role != null)
                parameters.put("role", role.toString());
            String url = AppConfig.getAppUrl()
                    + "kznew/index.php/ChatRoom/ChatMembers/refreshOnline?"
                    + AppUtils.buildPlainQuery(parameters);
            // A null tag is passed, unlike the other calls here, which each pass their own name.
            JSONObject result = HttpUtil.getJson(url, true, null);
            if (result != null) {
                // optInt yields 0 when "duration" is missing, so 0 means a reply without a
                // duration, while -1 means the call failed.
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
    public static ResponseHolder<List<GroupMember2>> getOnlineMembers(String groupHxId, int pageNo, int pageSize) throws JSONException {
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
        ResponseHolder<List<GroupMember2>> resultHolder = new ResponseHolder<List<GroupMember2>>();
        resultHolder.code = result.optString("code");
        resultHolder.message = result.optString("msg");
        // optInt gives 0 when onlineNum is missing.
        resultHolder.putExtra("onlineNum", result.optInt("onlineNum"));
        JSONArray jsonArray = result.optJSONArray("data");
        // data stays null for both a missing array and an empty one.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<GroupMember2> memberList = new ArrayList<GroupMember2>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                GroupMember2 groupMember = GroupMember2.parse(item);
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
        // GroupMember2.parse.
        if (jsonArray != null && jsonArray.length() > 0) {
            List memberList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                GroupMember2 groupMember = GroupMember2.parse(item);
                memberList.add(groupMember);
            }
            resultHolder.data = memberList;
        }
        return resultHolder;
    }

}
