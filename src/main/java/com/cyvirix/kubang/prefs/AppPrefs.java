/*
 * Static helpers over one private SharedPreferences file named app_prefs. Each write opens a fresh
 * editor and commits synchronously. Each read first reassigns the static prefs field through
 * openPrefs. Typed accessors on top cover the user profile, login flag, location, device ids,
 * payment-password flags and version code. Many of them take KzhuoApplication.getInstance() as the
 * context, so that instance must exist before they are called. setLoginStatus is the entry point
 * for the user: logging in saves the profile and mirrors it into ContactCache, and logging out
 * resets counters, caches, database tables and the payment manager.
 */
package com.cyvirix.kubang.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.chat.model.ContactInfo;
import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.AppUpdateInfo;
import com.cyvirix.kubang.api.UserInfo;
import com.cyvirix.kzhuopay.KPayManager;

public class AppPrefs {
	
    /**
     * Every read and write uses this one file, opened with MODE_PRIVATE.
     */
    private static final String APP_PREFS_NAME = "app_prefs";
    /**
     * Reassigned by each call rather than kept between calls.
     */
    private static SharedPreferences prefs;
    
	/**
	 * commit() writes to disk before returning, so calls on the main thread block on it. Its
	 * boolean result is ignored here and in the other put methods.
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = openEditor(context);
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = openEditor(context);
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = openEditor(context);
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = openEditor(context);
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static String getAuthorizedLoginCounter(Context context) {
		return getString(context, "authorized_login_counter", "");
	}
	
	public static void setAuthorizedLoginCounter(Context context, String counter) {
		putString(context, "authorized_login_counter", counter);
	}
    
    /**
     * Returns an empty string rather than null for a missing key. A key stored with another type
     * makes getString throw ClassCastException.
     */
    public static String getStringDefault(Context context, String key) {
		return getString(
				context, 
				key, 
				"");
	}
	
	public static String getString(Context context, String key) {
		return getStringDefault(context, key);
	}

	/**
	 * openPrefs must run first because prefs starts null and is assigned only there.
	 */
	public static String getString(Context context, String key, String def) {
		openPrefs(context);
		return prefs.getString(key, def);
	}
	
	public static boolean getBoolean(Context context, String key, boolean def) {
		openPrefs(context);
		return prefs.getBoolean(key, def);
	}
	
	/**
	 * Uses the application instance instead of a caller-supplied context.
	 */
	public static int getIntDefault(String key, int def){
		Context context = KzhuoApplication.getInstance();
		return AppPrefs.getInt(context, key, def);
	}
	
	public static int getInt(Context context, String key, int def) {
		openPrefs(context);
		return prefs.getInt(key, def);
	}
	
	public static long getLong(Context context, String key, long def) {
		openPrefs(context);
		return prefs.getLong(key, def);
	}
	
	/** A new editor for each write, so a background write and a main-thread write never commit each other's edits. */
	private static SharedPreferences.Editor openEditor(Context context) {
		return context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE).edit();
	}
	
	private static void openPrefs(Context context) {
		prefs = context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * A null user is replaced by a fresh UserInfo, so clearing overwrites every profile key with
	 * that object's values. Each key is a separate commit. Each string key here has a matching
	 * read in loadUser except user_kzhuoId; of the two boolean flags, only the protect flag has a
	 * reader, hasConsumePwdProtect.
	 */
	private static void saveUser(Context context, UserInfo user) {
		if(user == null)
			user = new UserInfo();
		
		putString(context, "user_name", user.getName());
		putString(context, "user_mobileNumber", user.getMobileNumber());
		putString(context, "user_userId", user.getUserId());
		putString(context, "user_kubangId", user.getKubangId());
		putString(context, "user_national", user.getNational());
		putString(context, "user_birthday", user.getBirthday());
		putString(context, "user_gender", user.getGender());
		putString(context, "user_area", user.getArea());
		putString(context, "user_signature", user.getSignature());
		putString(context, "user_postcode", user.getPostcode());
		putString(context, "user_icon", user.getIcon());
		putString(context, "user_openStatus", user.getOpenStatus());
		putString(context, "user_approveType", user.getApproveType());
		putString(context, "user_isValidPhoneNum", user.getValidPhoneNum());
		putString(context, "user_sig", user.getSig());
		putString(context, "user_invite_code", user.getInviteCode());
		putString(context, "user_like_to_eat", user.getLikeToEat());
		putString(context, "user_zhi_ye", user.getZhiYe());
		putString(context, "user_jia_xiang", user.getJiaXiang());
		putString(context, "userType", user.getUserType());
		putString(context, "user_kzhuoId", user.getKzhuoId());
		
		putString(context, "hxuserid", user.hxUserId);
		putString(context, "hxpassword", user.hxPassword);
		
		putBoolean(context, "isHaDLoginPwd", user.isPasswordSet());
		setConsumePwdProtect(context, user.isPwdProtect());
	}

	/**
	 * Always returns a new object. Keys that are absent come back as empty strings, never null.
	 */
	public static UserInfo loadUser() {
		UserInfo user = new UserInfo();
		KzhuoApplication context = KzhuoApplication.getInstance();
		
		user.setName(getStringDefault(context, "user_name"));
		user.setApproveType(getStringDefault(context, "user_approveType"));
		user.setArea(getStringDefault(context, "user_area"));
		user.setBirthday(getStringDefault(context, "user_birthday"));
		user.setGender(getStringDefault(context, "user_gender"));
		user.setIcon(getStringDefault(context, "user_icon"));
		user.setValidPhoneNum(getStringDefault(context, "user_isValidPhoneNum"));
		user.setKubangId(getStringDefault(context, "user_kubangId"));
		user.setMobileNumber(getStringDefault(context, "user_mobileNumber"));
		user.setNational(getStringDefault(context, "user_national"));
		user.setOpenStatus(getStringDefault(context, "user_openStatus"));
		user.setPostcode(getStringDefault(context, "user_postcode"));
		user.setSig(getStringDefault(context, "user_sig"));
		user.setSignature(getStringDefault(context, "user_signature"));
		user.setUserId(getStringDefault(context, "user_userId"));
		user.setInviteCode(getStringDefault(context, "user_invite_code"));
		user.setUserType(getStringDefault(context, "userType"));
		user.setLikeToEat(getStringDefault(context, "user_like_to_eat"));
		user.setZhiYe(getStringDefault(context, "user_zhi_ye"));
		user.setJiaXiang(getStringDefault(context, "user_jia_xiang"));
		user.hxUserId = getStringDefault(context, "hxuserid");
		user.hxPassword = getStringDefault(context, "hxpassword");
		return user;
	}

	private static AppPrefs instance;

	/** The preferences as an object, for callers that reach the static members through one. */
	public static AppPrefs getInstance() {
		if (instance == null) {
			instance = new AppPrefs();
		}
		return instance;
	}

	/**
	 * Empty string if nothing has been stored under IMEI.
	 */
	public static String getImei() {
		Context context = KzhuoApplication.getInstance().getApplicationContext();
		return getStringDefault(context, "IMEI");
	}
	
	public static String getMobileEquipmentId() {
		Context context = KzhuoApplication.getInstance().getApplicationContext();
		return getStringDefault(context, "mobileEquipmentId");
	}
	
	public static String getUeMobileNumber() {
		Context context = KzhuoApplication.getInstance().getApplicationContext();
		return getStringDefault(context, "UeMobileNumber");
	}
	
	public static String getUserId() {
		Context context = KzhuoApplication.getInstance().getApplicationContext();
		return getStringDefault(context, "user_userId");
	}
	
	public static String getHxUserId() {
		KzhuoApplication context = KzhuoApplication.getInstance();
		return getStringDefault(context, "hxuserid");
	}
	
	/**
	 * Returns the same value as getImei.
	 */
	public static String getUuid() {
		return getImei();
	}

	/**
	 * Returns the same value as getUserSig.
	 */
	public static String getSignKey() {
		return getUserSig();
	}

	public static String getUserName() {
		return getStringDefault(KzhuoApplication.getInstance(), "user_name");
	}

	public static String getCurrentUserName() {
		return getUserName();
	}

	public static String getUserSig() {
		Context context = KzhuoApplication.getInstance().getApplicationContext();
		return getStringDefault(context, "user_sig");
	}
	
	/**
	 * Defaults to false, so a fresh install counts as logged out; LocationService.startUpload
	 * depends on this.
	 */
	public static boolean isLoggedIn() {
		KzhuoApplication context = KzhuoApplication.getInstance();
		return getBoolean(context, "LOGINSTATUS", false);
	}
	
	/**
	 * The flag is written first, then the profile is either saved or cleared. clearUserData does
	 * not touch LOGINSTATUS itself.
	 */
	public static void setLoginStatus(boolean isLoggedIn, UserInfo user) {
		KzhuoApplication context = KzhuoApplication.getInstance();
		
		putBoolean(context, "LOGINSTATUS", isLoggedIn);
		
		if (isLoggedIn) {
			saveUser(context, user);
			
			// Copies the profile's id, name, gender, signature, type, avatar and chat id into the
			// contact cache so the current user is available there.
			ContactInfo info = new ContactInfo();
			info.cyvirixUserId = user.getUserId();
			info.userNickName = user.getName();
			info.gender = user.getGender();
			info.signature = user.getSignature();
			// userType is stored as a string; a non-numeric or null value only logs the exception
			// and leaves info.userType unchanged.
			try {
				info.userType = Integer.valueOf(user.getUserType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			info.avatarUrl = user.getIcon();
			info.hxUserId = user.hxUserId;
			
			ContactCache.saveContact(info, null, -1);
		} else {
			clearUserData();
		}
	}

	public static void setBaiduUuid(String uuid) {
		putString(KzhuoApplication.getInstance(), "baidu_uuid", uuid);
	}
	
	public static String getBaiduUuid(Context context) {
		return getStringDefault(context, "baidu_uuid");
	}
	
	public static void setConsumePwd(Context context, boolean hasConsumePwd) {
		putBoolean(context, "have_consume_pwd", hasConsumePwd);
	}
	
	public static boolean hasConsumePwd(Context context) {
		return getBoolean(context, "have_consume_pwd", false);
	}
	
	public static void setConsumePwdProtect(Context context, boolean hasConsumePwdProtect) {
		putBoolean(context, "have_consume_pwd_protect", hasConsumePwdProtect);
	}
	
	public static boolean hasConsumePwdProtect(Context context) {
		return getBoolean(context, "have_consume_pwd_protect", false);
	}
	
	/**
	 * Stores the update's file path, which getUpdateUrl reads back.
	 */
	public static void setUpdateUrl(Context context, AppUpdateInfo updateInfo) {
		putString(context, "update_url", updateInfo.getFilePath());
	}
	
	public static String getUpdateUrl(Context context) {
		return getStringDefault(context, "update_url");
	}
	
	/**
	 * Returns 0 when no version has been stored.
	 */
	public static int getVersionCode(Context context) {
		return getInt(context, "kzhuo_version_code", 0);
	}
	
	public static void setVersionCode(Context context, int version) {
		putInt(context, "kzhuo_version_code", version);
	}
	
	/**
	 * Writes empty strings rather than removing the keys, which reads as the same value through
	 * getStringDefault.
	 */
	public static void clearAllowance() {
		putString(KzhuoApplication.getInstance(), "allowance_reported", "");
		putString(KzhuoApplication.getInstance(), "allowance_praised", "");
	}
	
	
	/**
	 * Runs in this order: unread counters and new-item flags, the shop history, the profile
	 * through saveUser(null), all groups, the hxusers table, the in-memory contacts, then the
	 * payment manager. Location and device-id keys are left as they are.
	 */
	public static void clearUserData() {
		
		putInt(KzhuoApplication.getInstance(), "group_assist_msg_count", 0);
		
		putInt(KzhuoApplication.getInstance(), "at_me_count", 0);
		putInt(KzhuoApplication.getInstance(), "reply_me_count", 0);
		putInt(KzhuoApplication.getInstance(), "like_me_count", 0);
		putBoolean(KzhuoApplication.getInstance(), "is_has_new_dashang", false);
		putBoolean(KzhuoApplication.getInstance(), "is_has_new_comments", false);
		
		putString(KzhuoApplication.getInstance(), "shop_history_cache", "");
		
		saveUser(KzhuoApplication.getInstance(), null);
		
		GroupDao.getInstance().deleteAllGroups();
		DatabaseHelper.getInstance().dropTable("hxusers");
		ContactCache.contacts = null;
		
		KPayManager.getInstance().clearInstance();
	}
	
	public static void markGuided() {
		putString(KzhuoApplication.getInstance(), "hasGuided", "");
	}
	
	/**
	 * Written by LocationReceiver on a valid fix, and read by LocationService.getValues, which
	 * falls back to fixed coordinates when the value is invalid.
	 */
	public static String getLocationX() {
		return getStringDefault(KzhuoApplication.getInstance(), "baidu_location_x");
	}
	
	public static String getLocationY() {
		return getStringDefault(KzhuoApplication.getInstance(), "baidu_location_y");
	}
	
	public static String getLocationAddr() {
		return getStringDefault(KzhuoApplication.getInstance(), "baidu_location_addr");
	}
}
