package com.cyvirix.kubang.utils;

import android.os.Build;
import android.text.TextUtils;
import com.easemob.chat.EMMessage.ChatType;
import com.google.gson.Gson;
import com.cyvirix.ad.AdData;
import com.cyvirix.contact.model.RiceRollDetail;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupInfo2;
import com.cyvirix.group.model.GroupMember2;
import com.cyvirix.group.model.GroupNewsTip;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ActivityBanner;
import com.cyvirix.kubang.api.DynamicModules;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.api.TableModelReturn;
import com.cyvirix.kubang.bean.BaseMsg;
import com.cyvirix.kubang.bean.ChatMenudata;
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

    public static ResponseHolder<JSONObject> removeMemberFromBlacklist(
            String groupHxId, String aimId, String aimHxId) throws JSONException {
        Map<String, String> params = new ParamMap();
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
        Map<String, String> params = new ParamMap();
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

    public static ResponseHolder<JSONObject> inviteGroupMembers(String groupHxId,
                                                                String[] aimIds, String[] aimHxIds) throws JSONException {
        Map<String, String> params = new ParamMap();
        params.put("userHxId", AppPrefs.getHxUserId());
        params.put("groupHxId", groupHxId);
        StringBuilder builder1 = new StringBuilder();
        StringBuilder builder2 = new StringBuilder();
        for (int i = 0; i < aimIds.length; i++) {
            if (i != aimIds.length - 1) {
                builder1.append(aimIds[i] + ",");
                builder2.append(aimHxIds[i] + ",");
            } else {
                builder1.append(aimIds[i]);
                builder2.append(aimHxIds[i]);
            }
        }
        params.put("aimId", builder1.toString());
        params.put("aimHxId", builder2.toString());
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

    public static ResponseHolder<List<GroupMember2>> searchGroupMembers(
            String groupHxId, String... hxUserIds) throws JSONException {
        if (hxUserIds == null || hxUserIds.length == 0) {
            return null;
        }
        Map<String, String> params = new ParamMap();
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
        ResponseHolder<List<GroupMember2>> holder = new ResponseHolder<List<GroupMember2>>();
        holder.code = jsonRet.optString("code");
        holder.message = jsonRet.optString("msg");
        JSONArray array = jsonRet.optJSONArray("data");
        if (array != null && array.length() > 0) {
            List<GroupMember2> groupMemberList = new ArrayList<GroupMember2>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                GroupMember2 m = GroupMember2.parse(obj);
                groupMemberList.add(m);
                GroupDao.getInstance().saveGroupMember(groupHxId, m);
            }
            holder.data = groupMemberList;
        }
        return holder;
    }

    public static ResponseHolder<JSONObject> transferGroupOwner(String groupHxId,
                                                                String aimId, String aimHxId, int transferMode) throws JSONException {
        ResponseHolder<JSONObject> holder = new ResponseHolder<JSONObject>();
        Map<String, String> params = new ParamMap();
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
        if ("000".equals(holder.code)) {
            // 更新群的信息
            GroupInfo2 g = GroupDao.getInstance().getGroup(groupHxId);
            g.role = GroupRole.MEMBER;
            GroupDao.getInstance().saveGroup(g);
            // 更新群成员的信息
            GroupMember2 m = GroupDao.getInstance().getGroupMember(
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
        Map<String, String> params = new ParamMap();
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
        Map<String, String> params = new ParamMap();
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
            menudata.ext = objMenudata.optJSONObject("ext");
            responseHolder.data = menudata;
        }
        return responseHolder;

    }

    public static boolean updateFixPatch() throws JSONException {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("appV", AppUtils.getVersionName(KzhuoApplication
                .getInstance()));
        String fixmd = AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "fixmdverify");
        params.put("md", fixmd);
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
                    boolean success = FileUtils2.downloadFile(path,
                            "fix.apatch", PatchManager.PATCH_DIR);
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

    public static JSONObject getPreferentialText(String providerId) throws JSONException {
        Map<String, String> params = new ParamMap();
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

    public static BaseMsg changeLoginPassword(String action, String mobileNumber, String authCode, String newPwd, String oldPwd) throws JSONException {
        final BaseMsg retObj;
        Map<String, String> params = new ParamMap();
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
            String result = AppUtils.ensureJson(json.toString());
            retObj = new Gson().fromJson(result, BaseMsg.class);
        } else {
            retObj = new BaseMsg();
            retObj.setCode("9999");
        }
        return retObj;
    }

    public static JSONObject getRiceRollStage(String begUserId, String account, String id) throws JSONException {
        Map<String, String> params = new ParamMap();
        params.put("method", account);
        params.put("begUserId", begUserId);
        params.put("relateId", id);
        params.put("v", "3.1");
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/RiceRoll/stage?" + AppUtils.buildPlainQuery(params);
        JSONObject json = JsonRequester.getJson(url, false, "stage");
        return json;
    }

    public static JSONObject grabBonus(String tableId, String robbedId) throws JSONException {
        Map<String, String> params = new ParamMap();
        params.put("tableId", tableId);
        params.put("robbedId", robbedId);
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "user_sig")));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/GrabBonus/grab?" + AppUtils.buildQueryString(params);
        JSONObject json = JsonRequester.getJson(url, false, "GrabBonus/grab");
        return json;
    }


    public static ResponseHolder<List<RiceRollDetail>> getRiceRollDetails(String method, String relateId, int pageNo, int pageSize) throws JSONException {
        Map<String, String> params = new ParamMap();
        params.put("v", "3.0");
        params.put("method", method);
        params.put("relateId", relateId);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/RiceRoll/details?" + AppUtils.buildQueryString(params);
        JSONObject json = JsonRequester.getJson(url, false, "getRiceRolldetails");
        ResponseHolder<List<RiceRollDetail>> retObj = new ResponseHolder<List<RiceRollDetail>>();
        retObj.code = json.optString("code");
        retObj.message = json.optString("msg");
        JSONArray array = json.optJSONObject("data").optJSONArray("detail");
        retObj.putExtra("total", json.optJSONObject("data").optString("total"));
        retObj.putExtra("people", json.optJSONObject("data").optString("people"));
        if (array != null && array.length() > 0) {
            Type type = new ContactGroupListToken().getType();
            Gson gson = new Gson();
            List<RiceRollDetail> data = gson.fromJson(array.toString(), type);
            retObj.data = data;
        }
        return retObj;
    }

    public static JSONObject begForRiceRoll(String begUserId, String amount, String account, String id) throws JSONException {
        Map<String, String> params = new ParamMap();
        params.put("method", account);
        params.put("num", amount);
        params.put("begUserId", begUserId);
        params.put("relateId", id);
        params.put("v", "3.1");
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/RiceRoll/beg?" + AppUtils.buildQueryString(params);
        JSONObject json = JsonRequester.getJson(url, false, "beg");
        return json;
    }

    public static ResponseHolder<List<ActivityBanner>> getCampaignList() throws JSONException {
        Map<String, String> params = new ParamMap();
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
        Type type = new AccountListToken().getType();
        Gson gson = new Gson();
        List<ActivityBanner> banners = gson.fromJson(array.toString(), type);
        retObj.data = banners;
        return retObj;
    }

    public static ResponseHolder<JSONObject> getDiscountInfo() throws JSONException {
        Map<String, String> params = new ParamMap();
        params.put("sign", AppUtils.signMd5(params, AppPrefs.getUserSig()));
        String url = AppConfig.getAppUrl() + "kznew/index.php/Beg/Discount/info?" + AppUtils.buildQueryString(params);
        JSONObject json = JsonRequester.getJson(url, false, "Discount");
        ResponseHolder<JSONObject> retObj = new ResponseHolder<JSONObject>();
        retObj.code = json.optString("code");
        retObj.message = json.optString("msg");
        retObj.data = json.optJSONObject("data");
        return retObj;
    }

    public static ResponseHolder<List<String>> getDiscountResults() throws JSONException {
        Map<String, String> params = new ParamMap();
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

    public static ResponseHolder<JSONObject> getDiscountIndex() throws JSONException {
        Map<String, String> params = new ParamMap();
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
        HashMap<String, String> params = new ParamMap();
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
                        TableInfo table = new TableInfo();
                        table.setAdData(ad);
                        adTables.add(table);
                    }
                    Collections.sort(adTables, new AdItemDescComparator());
                    // 将广告插入到相应的位置
                    for (TableInfo table : adTables) {
                        AdData ad = table.getAdData();
                        int pos = ad.getPosition();
                        if (pos > tables.size()) {
                            pos = tables.size() - 1;
                        }
                        tables.add(pos, table);
                    }
                }
                ret.setTables(tables);
            }
        }
        return ret;
    }

    public static GroupNewsTip reportChatRoomEvent(String callId, String cName, String content) throws JSONException {
        HashMap<String, String> params = new ParamMap();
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
