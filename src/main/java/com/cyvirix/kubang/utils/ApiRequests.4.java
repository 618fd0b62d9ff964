package com.cyvirix.kubang.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.ad.AdData;
import com.cyvirix.choufan.rice.RiceBegRecord;
import com.cyvirix.choufan.rice.RiceComment;
import com.cyvirix.contact.model.AddressBookContact;
import com.cyvirix.contact.model.BegRecord;
import com.cyvirix.contact.model.FriendStatus;
import com.cyvirix.contact.model.NearbyUser;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.prefs.AppPrefs;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {

    public static ContactInfo fetchFriendInfo(String hxUserIds) throws JSONException {
        HashMap<String, String> params = new HashMap<>();
        params.put("callType", "android");
        params.put("v", "1.0");
        params.put("hxUserIds", hxUserIds);
        params.put("uuid", AppPrefs.getString(KzhuoApplication.getInstance(), "IMEI"));
        String sign;
        // A logged-in request adds userId before signing and uses the user's sig as the key.
        // Otherwise userId is left out and the fixed key "kubang" is used.
        if (AppPrefs.isLoggedIn()) {
            params.put("userId", AppPrefs.getUserId());
            sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        } else {
            sign = AppUtils.signMd5(params, "kubang");
        }
        // The sign is computed over params before it is added, so it never covers itself. Every
        // signed request below keeps this same order.
        params.put("sign", sign);
        String url = AppConfig.getApiHttpUrl() + "usersInfo?" + AppUtils.buildQueryString(params);
        JSONObject res = HttpUtil.getJson(url, false, "getFriendsInfo");
        // Returns null when the response is null, the code is not "000", or "list" or its first
        // element is missing. Only the first element is read, even if hxUserIds names several
        // users.
        ContactInfo ci = null;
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
     * True only for "-1", "302" and "408". A null code gives false.
     */
    private static boolean isErrorCode(String code) {
        return ("-1".equals(code) || "302".equals(code) || "408".equals(code));
    }

    /**
     * Returns only the signed query string, without host or path. Phone is the comma-separated
     * batch built in syncPhoneContacts.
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
                String cId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                String nickName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
                contact.setPhoneNickname(nickName);
                String has_phone = cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
                if (has_phone != null && has_phone.equalsIgnoreCase("1")) {
                    Cursor phones = null;
                    try {
                        phones = contentResolver
                                .query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + cId, null, null);
                        while (phones.moveToNext()) {
                            String number = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                            number = StringUtils.formatPhoneNumber(number);
                            // Each non-empty number overwrites the previous one, so a contact with
                            // several numbers is kept under its last one only.
                            if (!"".equals(number)) {
                                contact.setTelNo(number);
                            }
                        }
                        // `"".endsWith(x)` is true only when x is empty, so this admits any
                        // contact whose kept number is non-empty.
                        if (contact.getTelNo() != null && !"".endsWith(contact.getTelNo())) {
                            contact.setType(FriendStatus.NOTKZHUO);
                            // The map is keyed by number. Two contacts sharing a number leave only
                            // the later one in the map, yet the number is appended to a batch once
                            // for each.
                            localContactMap.put(contact.getTelNo(), contact);
                            // numbers are sent to the server in batches
                            if (cacheSize < 100) {
                                cacheSize++;
                                phoneNumbers.append(contact.getTelNo() + ",");
                            } else {
                                // Once 100 numbers are buffered, the next number flushes the
                                // buffer into phoneList and starts a new buffer holding itself.
                                // The substring drops the trailing comma, e.g. "a,b," becomes
                                // "a,b".
                                phoneList.add(phoneNumbers.substring(0, phoneNumbers.length() - 1));
                                phoneNumbers = new StringBuilder();
                                phoneNumbers.append(contact.getTelNo() + ",");
                                cacheSize = 0;
                            }
                        }
                    } catch (Exception e) {
                        // A failure while reading one contact's numbers is logged and skipped, so
                        // the remaining contacts are still read.
                        e.printStackTrace();
                    } finally {
                        if (phones != null) {
                            phones.close();
                        }
                    }
                }
            }
            // The last, partly filled buffer is flushed here. This line is reached only if the
            // contact loop finished without throwing.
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
        // With no contact holding a usable number, no request is made and code, message and data
        // stay unset.
        if (localContactMap == null || localContactMap.isEmpty()) {
            return holder;
        }
        List<AddressBookContact> strangers = new ArrayList<>();
        List<AddressBookContact> friends = new ArrayList<>();
        for (int i = 0; i < phoneList.size(); i++) {
            String retrievedPhones = phoneList.get(i);
            String query = buildContactSyncQuery(AppPrefs.getUserId(), retrievedPhones);
            JSONObject resultObj = HttpUtil.getJson(AppConfig.getApiUrl() + "contactList?" + query, false, "syncContact");
            // Code and message are overwritten by every batch, so the holder reports the result of
            // the last batch.
            holder.code = resultObj.optString("code");
            holder.message = resultObj.optString("msg");
            JSONArray attendedList = resultObj.optJSONArray("attended");
            if (attendedList != null && attendedList.length() > 0) {
                // 已是好友
                for (int j = 0; j < attendedList.length(); j++) {
                    JSONObject jo = attendedList.optJSONObject(j);
                    // Matching is exact string equality between the server's mobilePhone and the
                    // formatted local number. Removing the entry puts each contact in at most one
                    // list, and what is left in the map after all batches is the contacts the
                    // server did not report.
                    AddressBookContact c = localContactMap.remove(jo.optString("mobilePhone"));
                    if (c != null) {
                        c.setKzhuoName(jo.optString("name"));
                        c.kZhuoIcon = jo.optString("icon");
                        c.setType(FriendStatus.FRIEND);
                        friends.add(c);
                    }
                }
            }
            JSONArray kzhuoUsersList = resultObj.optJSONArray("kzhuoUsers");
            if (kzhuoUsersList != null && kzhuoUsersList.length() > 0) {
                // 未是好友
                for (int j = 0; j < kzhuoUsersList.length(); j++) {
                    JSONObject jo = kzhuoUsersList.optJSONObject(j);
                    AddressBookContact c = localContactMap.remove(jo.optString("mobilePhone"));
                    if (c != null) {
                        c.setKzhuoName(jo.optString("name"));
                        c.kZhuoIcon = jo.optString("icon");
                        c.setType(FriendStatus.NOTFRIEND);
                        strangers.add(c);
                    }
                }
            }
            // Index 0 holds NOTFRIEND contacts, 1 holds FRIEND contacts and 2 holds the leftovers
            // still marked NOTKZHUO. The array is rebuilt after every batch from the accumulated
            // lists, so the last assignment covers all batches.
            holder.data = new ArrayList[]{strangers, friends, new ArrayList<>(localContactMap.values())};
        }
        return holder;
    }

    public static JSONObject fetchNearbyCollections(String longitude, String latitude,
                                                    String timeStamp, int pageSize) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("xpos", longitude);
        params.put("ypos", latitude);
        params.put("timeStamp", timeStamp);
        // pageSize is sent as its decimal string.
        params.put("pageSize", pageSize + "");
        params.put("v", "1.2");
        // Signed with the fixed key rather than the user's sig, like the other anonymous list
        // fetches here.
        String sign = AppUtils.signMd5(params, "kubang");
        params.put("sign", sign);
        String query = AppUtils.buildPlainQuery(params);
        String url = AppConfig.getApiHttpUrl() + "nearCollection?" + query;
        return HttpUtil.getJson(url, false, "getNearRiceList");
    }

    public static ResponseHolder<List<RiceComment>> fetchGameComments(String riceId, int p, int pSize, boolean join)
            throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("method", "post");
        params.put("v", "1.1");
        params.put("gameId", riceId);
        params.put("pageNo", p + "");
        params.put("pageSize", pSize + "");
        // type is "1" when join is set and "0" otherwise.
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
        JSONObject data = resultObj.optJSONObject("tablePost");
        // Code and message are set in any case. Data stays null when "tablePost" or its "post"
        // array is absent.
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

    public static JSONObject postGameComment(String riceId, String content, String replyPostId) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("method", "add");
        params.put("v", "1.1");
        params.put("gameId", riceId);
        params.put("content", content);
        // A null or empty replyPostId counts as not a reply, and replyPostId is then not sent.
        if (!TextUtils.isEmpty(replyPostId)) {
            params.put("isReply", "1");
            params.put("replyPostId", replyPostId);
        } else {
            params.put("isReply", "0");
        }
        // The sign is not put into params. It is handed to toSignedNameValuePairs separately for
        // the POST body.
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        return HttpUtil.postJson(AppConfig.getAppUrl() + "tablePost.php",
                AppUtils.toSignedNameValuePairs(params, sign), false, "commentRice");
    }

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
        // The game record is parsed only when the code is "000" and a "data" object is present.
        if ("000".equals(holder.code) && data != null) {
            JSONObject myGame = data.optJSONObject("myGame");
            Gson gson = new Gson();
            holder.data = gson.fromJson(myGame.toString(), RiceBegRecord.class);
        }
        return holder;
    }

    public static JSONObject claimVirtualGameReward(String userId, String gameId, boolean repeat, Map<String, String> rivalSign)
            throws JSONException {
        Map<String, String> params = new CommonParams();
        // rivalSign is copied first, so the fixed keys below replace any entry with the same name.
        // Every entry it brings is covered by the signature.
        if (rivalSign != null) {
            params.putAll(rivalSign);
        }
        params.put("method", "virtualGame");
        params.put("begUserId", userId);
        // gameId and confirm are sent, and signed, only when given.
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

    public static StringRequest buildRewardRequest(String rcId, int number, String method, String rivalUserId,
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
        // This request goes to the image host, not the API host.
        String url = AppConfig.getImageUrl() + "token?" + query;
        return new StringRequest(Method.GET, url, listener, errorListener);
    }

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
        // Data is the whole response, whatever the code.
        r.data = resultObj;
        return r;
    }

    public static JSONObject searchFriends(String searchCondition) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("searchCondition", searchCondition);
        params.put("v", "1.1");
        // As in postGameComment, the sign travels beside params rather than inside them.
        String sign = AppUtils.signMd5(params, AppPrefs.getUserSig());
        return HttpUtil.postJson(AppConfig.getApiHttpUrl() + "searchFriend",
                AppUtils.toSignedNameValuePairs(params, sign), false, "searchFriend");
    }

    public static ResponseHolder<Object> addAttention(String attentionUserId, String attentionPhone,
                                                      String attentionType) throws JSONException {
        // Returns null, not an empty holder, when both user id and phone are null, so callers must
        // check for null.
        if (attentionUserId == null && attentionPhone == null) {
            return null;
        }
        Map<String, String> params = new CommonParams();
        params.put("v", "1.1");
        params.put("attentionType", attentionType);
        // Either identifier alone is enough. Only the non-null ones are sent and signed.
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
            // The attention type stored here comes from the response's "status" field, not from
            // the attentionType argument.
            ci.attentionType = resultObj.optInt("status");
            r.data = ci;
            // Only a successful response updates ContactCache.
            ContactCache.saveContact(ci, null, ci.attentionType);
        }
        return r;
    }

    public static StringRequest buildAttentionRequest(String attentionUserId, String attentionPhone, String attentionType,
                                                      Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Returns null when both user id and phone are null. Callers must check before queueing
        // the request.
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
        // Volley's constructor without a method argument issues a GET, like the other request
        // builders.
        return new StringRequest(url, listener, errorListener);
    }

    public static StringRequest buildDeleteFriendRequest(String userId,
                                                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new CommonParams();
        params.put("deleteUserId", userId);
        params.put("v", "1.0");
        // If signing throws, the request is still built, without a sign parameter.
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

    public static ResponseHolder<List<NearbyUser>> fetchNearPeople(String longitude, String latitude,
                                                                   int pageNo, int pageSize, boolean isRefresh) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("xpos", longitude);
        params.put("ypos", latitude);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        // reqType is 1 for a refresh and 0 otherwise.
        params.put("reqType", (isRefresh ? 1 : 0) + "");
        params.put("v", "1.1");
        String sign = AppUtils.signMd5(params, "kubang");
        params.put("sign", sign);
        String url = AppConfig.getApiHttpUrl() + "nearPeople?" + AppUtils.buildQueryString(params);
        JSONObject res = HttpUtil.getJson(url, false, "getNearPeople");
        ResponseHolder<List<NearbyUser>> holder = new ResponseHolder<>();
        holder.code = res.optString("code");
        holder.message = res.optString("msg");
        // Data is set only on "000". It stays null when neither "list" nor "adlist" has entries.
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
                // Ads alone still produce a list, even when "list" is missing or empty.
                if (contactFriendList == null) {
                    contactFriendList = new ArrayList<>();
                }
                List<AdData> ads = new ArrayList<>(adList.length());
                for (int i = 0; i < adList.length(); i++) {
                    ads.add(new AdData(adList.optJSONObject(i)));
                }
                // Ads are inserted one at a time in the comparator's order. Each insert shifts the
                // entries after it, so later positions count the ads already inserted.
                Collections.sort(ads, new AdPositionComparatorC());
                // ads are inserted into the people list at their own positions
                for (AdData ad : ads) {
                    int pos = ad.getPosition();
                    // A position past the end becomes max(size - 1, 0). With 5 users and position
                    // 9, the ad goes to index 4, before the last user and not after it. A position
                    // equal to the size appends, and an empty list takes index 0.
                    if (pos > contactFriendList.size()) {
                        pos = Math.max(contactFriendList.size() - 1, 0);
                    }
                    NearbyUser wrapper = new NearbyUser();
                    wrapper.setAdData(ad);
                    contactFriendList.add(pos, wrapper);
                }
            }
            holder.data = contactFriendList;
        }
        return holder;
    }

    public static ResponseHolder<List<BegRecord>> fetchBegUsers(int pageNo) throws JSONException {
        Map<String, String> params = new CommonParams();
        params.put("v", "3.0");
        params.put("method", "begUser");
        params.put("pageNo", pageNo + "");
        // The page size is fixed at 15, so pageNo counts pages of 15.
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
        JSONArray list = data.optJSONArray("begUser");
        // Data stays null when "begUser" is missing or empty, while code and message are still
        // set.
        if (list != null && list.length() > 0) {
            Type token = new ContactListTokenC().getType();
            Gson gson = new Gson();
            List<BegRecord> contactList = gson.fromJson(list.toString(), token);
            holder.data = contactList;
        }
        return holder;
    }

}
