/*
 * Static helpers for an Android app: a device identifier kept in preferences, screen and version
 * lookups, signing of request parameters, URL query building, MD5 hex digests, date reformatting,
 * keyboard control, and dialogs for API errors. Signing works the same way on each path:
 * parameters gather in a map, buildSign sorts the keys, joins the non-empty pairs, appends a
 * secret and hashes the result. buildUrlEncodedQuery then writes the signed map back into a URL.
 * handleApiError sends each error code to session-expiry handling, a toast, a confirm dialog or a
 * message dialog. The only shared state is the static fields: a version-name cache and a day shift
 * that getDayOfMonthAgo reads.
 */
package com.cyvirix.kubang.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvirix.chat.utils.HxChatHelper;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.callback.CachedLoader;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.views.CaptchaDialogView;
import com.cyvirix.kubang.views.CommonDialogView;
import com.cyvirix.kubang.views.ContainerDialog;
import com.cyvirix.kubang.views.DialogFactory;
import com.cyvirix.login.LoginDialog;
import com.cyvirix.my.model.LogoutEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Computed once, when the class loads, and ends with a slash so a file name can be appended
     * directly.
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory() + "/";
    /**
     * Filled by getVersionName on its first successful lookup. It stays null after a failed
     * lookup, so the next call tries again.
     */
    public static String cachedVersionName = null;
    public static String cachedValue = null;
    /**
     * Added to every case of getDayOfMonthAgo. A value of 1 moves each result one day later.
     */
    public static int dayOffset = 0;

    /**
     * Returns the stored identifier when there is one. Otherwise it builds one from the telephony
     * device id plus a fixed suffix. Any value that fails the checks below is replaced by a random
     * UUID with the same suffix. The value is written back under "IMEI" only when it changed.
     */
    public static String ensureImei(Context context) {
        boolean changed = false;
        String imei = AppPrefs.getImei();
        if (imei == null || imei.length() < 1) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // If getDeviceId returns null, string concatenation produces text that starts with
            // "null", which the prefix check below catches.
            imei = tm.getDeviceId() + "_kubang";
            changed = true;
        } else if (imei.equals("")) {
            imei = generateUuid();
        }
        // Covers both a fresh value and a stored one. A stored value with one of these prefixes is
        // also replaced and saved, because changed is set here as well.
        if (imei == null || imei.equals("") || imei.startsWith("null")
                || imei.startsWith("0000") || imei.startsWith("0049") || imei.trim().equals("_kubang")) {
            imei = generateUuid() + "_kubang";
            changed = true;
        }
        // A stored value that passes every check is returned without writing anything.
        if (changed) AppPrefs.putString(context, "IMEI", imei);
        return imei;
    }

    /**
     * Queries telephony again only when either stored value is missing or empty. In that case both
     * are re-read and both are saved, so the two values always come from the same lookup.
     */
    public static void ensurePhoneInfo(Context context) {
        boolean changed = false;
        String mobileNumber = AppPrefs.getUeMobileNumber();
        String mobileEquipmentId = AppPrefs.getMobileEquipmentId();
        if (mobileNumber == null || mobileNumber.length() < 1 || mobileEquipmentId == null || mobileEquipmentId.length() < 1) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mobileNumber = tm.getLine1Number();
            mobileEquipmentId = tm.getDeviceId();
            changed = true;
        } else if (mobileNumber.equals("")) {
            mobileNumber = "";
        } else if (mobileEquipmentId.equals("")) {
            mobileEquipmentId = "";
        }
        if (changed) {
            AppPrefs.putString(context, "UeMobileNumber", mobileNumber);
            AppPrefs.putString(context, "mobileEquipmentId", mobileEquipmentId);
        }
    }

    /**
     * Strips the hyphens from a random UUID, leaving 32 hex characters.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 获取当前屏幕尺寸
     *
     * @param activity
     * @return String
     */
    public static String getScreenSize(Activity activity) {
        // Produces text such as "1080*1920" (width first). Returns null if the metrics lookup
        // throws.
        String returnvalue = null;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            returnvalue = displayMetrics.widthPixels + "*"
                    + displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnvalue;
    }

    /**
     * Width in pixels of the default display, read fresh on each call.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Height in pixels of the default display, read fresh on each call.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * After the first non-empty result, later calls return the cached name without using the
     * context. Returns null if the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName;
        if (!TextUtils.isEmpty(cachedVersionName)) {
            versionName = cachedVersionName;
        } else {
            try {
                cachedVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            versionName = cachedVersionName;
        }
        return versionName;
    }

    /**
     * Not cached. Returns 0 when the package lookup throws NameNotFoundException.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Drops null and empty values and adds the "sign" pair last. Pairs follow the map's own
     * iteration order, not the sorted order buildSign uses.
     */
    public static List<NameValuePair> toSignedNameValuePairs(Map<String, String> params, String sign) {
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        List<String> keyList = new ArrayList<String>(params.keySet());
        for (String key : keyList) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) pairList.add(new BasicNameValuePair(key, value));
        }
        pairList.add(new BasicNameValuePair("sign", sign));
        return pairList;
    }

    /**
     * Same filtering as toSignedNameValuePairs, without adding a signature.
     */
    public static List<NameValuePair> toNameValuePairs(Map<String, String> params) {
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        List<String> keyList = new ArrayList<String>(params.keySet());
        for (String key : keyList) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) pairList.add(new BasicNameValuePair(key, value));
        }
        return pairList;
    }

    /**
     * Keeps every entry, including null and empty values.
     */
    public static List<NameValuePair> toAllNameValuePairs(Map<String, String> params) {
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        List<String> keyList = new ArrayList<String>(params.keySet());
        for (String key : keyList) {
            String value = params.get(key);
            pairList.add(new BasicNameValuePair(key, value));
        }
        return pairList;
    }

    /**
     * Always returns a new HashMap and leaves the input unchanged. A null input gives an empty
     * map.
     */
    public static Map<String, String> removeEmptyValues(Map<String, String> params) {
        Map<String, String> nonEmptyParam = new HashMap<String, String>();
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null && !TextUtils.isEmpty(value)) {
                    nonEmptyParam.put(key, value);
                }
            }
        }
        return nonEmptyParam;
    }

    /**
     * Type 0 selects md5Hex over the UTF-8 bytes of the joined string.
     */
    public static String signMd5(Map<String, String> params, String appSecret) {
        return buildSign(params, appSecret, 0);
    }

    public static String sign(Map<String, String> params, String appSecret) {
        return signMd5(params, appSecret);
    }

    public static String createSign(Map<String, String> params, String appSecret) {
        return signMd5(params, appSecret);
    }

    public static List<NameValuePair> buildParams(Map<String, String> params, String sign) {
        return toSignedNameValuePairs(params, sign);
    }

    public static List<NameValuePair> buildAllNameValuePairs(Map<String, String> params) {
        return toAllNameValuePairs(params);
    }

    public static String toQuery(Map<String, String> params) {
        return buildUrlEncodedQuery(params);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Removes "sign" from the caller's own map first, so an earlier signature never signs itself.
     * Example: {b="2", a="1", c=""} with secret "S" joins to "a=1&b=2S", and that string is
     * hashed. Values are hashed raw, while buildUrlEncodedQuery later sends them URL-encoded.
     */
    private static String buildSign(Map<String, String> params, String appSecret, int type) {
        params.remove("sign");
        StringBuilder sb = new StringBuilder();
        List<String> keyList = new ArrayList<String>(params.keySet());
        Collections.sort(keyList);
        for (int i = 0; i < keyList.size(); i++) {
            String value = params.get(keyList.get(i));
            if (!TextUtils.isEmpty(value)) {
                if (sb.length() != 0) {
                    sb.append("&" + keyList.get(i) + "=" + value);
                } else {
                    sb.append(keyList.get(i) + "=" + value);
                }
            }
        }

        // The secret is appended with no separator, directly after the last value.
        sb.append(appSecret);
        String s = "";
        // Type 1 uses md5Utf8. Any other type returns an empty string.
        switch (type) {
            case 0:
                s = md5Hex(sb.toString());
                break;
            case 1:
                s = md5Utf8(sb.toString());
                break;
        }
        return s;
    }

    /**
     * Starts from a CommonParams map and adds the stored location keys. Pairs already in the URL's
     * query override same-named entries. The map is signed with the user signature, or a fixed
     * fallback when that is empty, and the URL is rebuilt with a sorted, encoded query.
     */
    public static String appendSignedQuery(String urls) {
        String url = urls;
        Map<String, String> params = new CommonParams();


        // If these come back empty, they are left out of both the signature and the query, because
        // both builders skip empty values.
        params.put("lgt", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "baidu_location_x"));
        params.put("lat", AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "baidu_location_y"));


        // URI.create throws for text that is not a valid URI, and that exception is not caught
        // here. The parsed values arrive already decoded, so re-encoding them later does not
        // encode them twice.
        if (url.contains("?")) {
            String baseUrl = url.substring(0, url.indexOf("?"));
            List<NameValuePair> existingPairs = URLEncodedUtils.parse(URI.create(url), "UTF-8");
            if (existingPairs != null) {
                for (int i = 0; i < existingPairs.size(); i++) {
                    try {
                        NameValuePair pair = existingPairs.get(i);

                        params.put(pair.getName(), pair.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The old query is dropped and rebuilt below from the merged map in sorted key order.
            url = baseUrl;
        }

        String sig = AppPrefs.getUserSig();
        if (TextUtils.isEmpty(sig)) {
            sig = "kubang";
        }
        // The signature is computed before "sign" is added, so it covers exactly the pairs that
        // will appear next to it.
        String sign = signMd5(params, sig);
        params.put("sign", sign);

        url = url + "?" + buildUrlEncodedQuery(params);

        return url;
    }

    /**
     * Matches the whole string: digits, optionally followed by a dot and one or two digits. "12",
     * "12.5" and "12.50" pass; "12.", ".5", "-1" and "12.345" fail.
     */
    public static boolean isNumber(String str) {
        String reg = "(\\d+\\.\\d{1,2})|(\\d+)";
        return str.matches(reg);
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits. A byte of 0x0A
     * gives "a", which is padded to "0a", so the result is always 32 characters. On an exception
     * it returns whatever was built, which is empty.
     */
    public static String md5Hex(String str) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes("UTF-8"));
            byte[] byteArray = md.digest();

            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    sb.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                else
                    sb.append(Integer.toHexString(0xFF & byteArray[i]));
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Hashes twice: the MD5 hex of the input, with the user signature appended, is hashed again. A
     * null signature is concatenated as the text "null".
     */
    public static String md5WithSecret(String params4logical) {
        return md5Hex(md5Hex(params4logical) + AppPrefs.getUserSig());
    }

    /**
     * Gives the same output as md5Hex for the same input; only the failure handling differs. A
     * missing MD5 algorithm ends the process. An encoding failure happens before update, so the
     * digest is then taken over no bytes.
     */
    public static String md5Utf8(String sourceStr) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(sourceStr.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = md.digest();

        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                md5StrBuff.append("0").append(
                        Integer.toHexString(0xFF & byteArray[i]));
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }

        return md5StrBuff.toString();
    }

    /**
     * Sorts the keys and URL-encodes each value as UTF-8 (a space becomes "+"). Keys are not
     * encoded. Example: {b="x y", a="1", c=""} gives "a=1&b=x+y". A null or empty map gives "".
     */
    public static String buildUrlEncodedQuery(Map<String, String> params) {
        if (params != null && params.size() != 0) {
            StringBuilder builder = new StringBuilder();
            List<String> keyList = new ArrayList<String>(params.keySet());
            Collections.sort(keyList);
            for (int i = 0; i < keyList.size(); i++) {
                String value = params.get(keyList.get(i));
                try {
                    if (!TextUtils.isEmpty(value)) {
                        value = URLEncoder.encode(value, "utf-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The emptiness check runs after encoding, so a value of only spaces has already
                // become "+" and is kept. buildPlainQuery drops such a value.
                if ((value != null) && !("".equals(value.trim()))) {
                    if (builder.length() == 0) {
                        builder.append(keyList.get(i) + "=" + value);
                    } else {
                        builder.append("&" + keyList.get(i) + "=" + value);
                    }
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    public static String buildQueryString(Map<String, String> params) {
        return buildPlainQuery(params);
    }

    /**
     * Same sorting and joining as buildUrlEncodedQuery, but values are written raw. Values that
     * are null, empty or only whitespace are skipped. Example: {b="x y", a="1"} gives "a=1&b=x y".
     */
    public static String buildPlainQuery(Map<String, String> params) {
        if (params != null && params.size() != 0) {
            StringBuilder builder = new StringBuilder();
            List<String> keyList = new ArrayList<String>(params.keySet());
            Collections.sort(keyList);
            for (int i = 0; i < keyList.size(); i++) {
                String value = params.get(keyList.get(i));
                if ((value != null) && !("".equals(value.trim()))) {
                    if (builder.length() == 0) {
                        builder.append(keyList.get(i) + "=" + value);
                    } else {
                        builder.append("&" + keyList.get(i) + "=" + value);
                    }
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Hashes the GBK bytes of the text rather than UTF-8, so the result differs from md5Hex for
     * non-ASCII input. Null input returns null. The hex is lowercase and zero-padded to 32
     * characters.
     */
    public static String md5Gbk(String text)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        if (text == null) {
            return null;
        } else {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("GBK"));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                int value = 0xFF & bytes[i];
                if (value < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(value));
            }
            return hex.toString();
        }
    }

    /**
     * Fourteen digits in the device's default time zone, with no separators.
     */
    public static String currentTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Parses with the caller's pattern and reformats as "yyyy.MM.dd HH:mm:ss". Returns "" when
     * parsing fails.
     */
    public static String reformatDate(String timestring,
                                      String formatpattern_src) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatpattern_src);
        SimpleDateFormat sdf_s = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String datestring = "";
        Date formatDate;
        try {
            formatDate = sdf.parse(timestring);
            datestring = sdf_s.format(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datestring;
    }

    /**
     * Same as reformatDate, but the output is a year-month-day pattern with Chinese unit
     * characters. Returns "" on a parse failure.
     */
    public static String formatDateChinese(String timestring,
                                           String formatpattern_src) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatpattern_src);
        SimpleDateFormat sdf_s = new SimpleDateFormat("yyyy年MM月dd日");
        String datestring = "";
        Date formatDate;
        try {
            formatDate = sdf.parse(timestring);
            datestring = sdf_s.format(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datestring;
    }

    /**
     * Converts between two caller-supplied patterns and returns "" when the source does not parse.
     */
    public static String convertDateFormat(String datestring,
                                           String formatpattern_src, String formatpattern_dest) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatpattern_src);
        SimpleDateFormat sdf_s = new SimpleDateFormat(formatpattern_dest);
        Date formatDate;
        try {
            formatDate = sdf.parse(datestring);
            datestring = sdf_s.format(formatDate);
        } catch (ParseException e) {
            datestring = "";
            e.printStackTrace();
        }
        return datestring;
    }

    /**
     * Uses the caller's DecimalFormat pattern. For example, 3.14159 with "0.00" gives "3.14".
     */
    public static String formatDecimal(double num, String format) {
        DecimalFormat df = new DecimalFormat(format);
        return df.format(num);
    }


    /**
     * Gets the input method service through the edit text's own context and asks it to show the
     * keyboard for that view. Exceptions are printed and swallowed.
     */
    public static void showSoftInput2(Activity context, EditText mEditText) {
        try {
            ((InputMethodManager) mEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(mEditText, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the decor view's window token, so it works whichever view has focus. HIDE_NOT_ALWAYS
     * leaves a keyboard open that was shown with the forced flag.
     */
    public static void hideSoftInput(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null context. Otherwise it shows the expiry dialog with a re-login
     * listener, then clears the login state, logs out of chat, sends the unread-tip refresh
     * broadcast and posts a LogoutEvent on the default EventBus.
     */
    public static void handleSessionExpired(final Context context) {
        if (context != null) {
            final ContainerDialog sessionExpiredDialog = DialogFactory.createDialog(context, 65281);
            CommonDialogView dialogView = (CommonDialogView) sessionExpiredDialog.getContentView();
            dialogView.setMessage(context.getResources().getString(R.string.lbl_session_expired));
            dialogView.setCertainListener(new ReLoginListener(sessionExpiredDialog, context));
            sessionExpiredDialog.show();

            AppPrefs.setLoginStatus(false, null);
            HxChatHelper.getInstance().logout(null);
            KzhuoMainActivity.sendRefreshUnreadTipBroadcast(context);
            EventBus.getDefault().post(new LogoutEvent());
        }
    }

    /**
     * Routing: "302" goes to session expiry. "-1" shows a no-network toast. "408" shows a toast
     * with the given text or the timeout default. "100" with a callback shows a confirm dialog.
     * Every other code, including "100" without a callback, shows a message dialog, with the
     * default text when the description is empty.
     */
    public static void handleApiError(Context context, String errorCode, String errorDesc, MapCallback callable) {
        boolean needShowSureDialog = false;
        if ("302".equals(errorCode)) {
            //just show session expired dialog
            handleSessionExpired(context);
            return;
        } else if ("999".equals(errorCode)) {
            if (errorDesc == null || errorDesc.length() <= 0) {
                errorDesc = context.getString(R.string.default_error_msg);
            }
        } else if ("9999".equals(errorCode)) {
            if (errorDesc == null || errorDesc.length() <= 0) {
                errorDesc = context.getString(R.string.default_error_msg);
            }
        } else if ("-1".equals(errorCode)) {
            //just show network error toast
            Toast.makeText(context, context.getString(R.string.message_no_network), Toast.LENGTH_SHORT).show();
            return;
        } else if ("408".equals(errorCode)) {
            //just show timeout error toast
            Toast.makeText(context, TextUtils.isEmpty(errorDesc) ? context.getString(R.string.message_connection_timeout) : errorDesc, Toast.LENGTH_SHORT).show();
            return;
        } else if ("100".equals(errorCode) && callable != null) {
            needShowSureDialog = true;
        } else {
            if (errorDesc == null || errorDesc.equals("")) {
                errorDesc = context.getString(R.string.default_error_msg);
            }
        }

        // errorDesc can only still be null on the "100"-with-callback path. In that case no dialog
        // is shown.
        if (errorDesc != null) {
            if (needShowSureDialog) {
                showConfirmDialog(context, errorCode, errorDesc, callable);
            } else {
                showMessageDialog(context, errorCode, errorDesc);
            }
        }
    }

    /**
     * Builds the dialog type that holds a CaptchaDialogView. Its confirm listener receives the
     * callback, the view and the dialog.
     */
    public static void showCaptchaDialog(final Context context, final String errorCode, final String errorDesc, MapCallback callable) {
        final ContainerDialog dialog = DialogFactory.createDialog(context, 65282);
        final CaptchaDialogView captchaView = (CaptchaDialogView) dialog.getContentView();
        captchaView.setCertainListener(new CaptchaCertainListener(callable, captchaView, dialog));
        dialog.show();
    }


    /**
     * Title is cleared. The cancel button gets a null listener and a fixed label, and the confirm
     * button gets a SwitchListener bound to the callback and the dialog.
     */
    public static void showConfirmDialog(final Context context, final String errorCode, final String errorDesc, final MapCallback callable) {
        final ContainerDialog dialog = DialogFactory.createDialog(context, 65281);
        CommonDialogView dialogView = (CommonDialogView) dialog.getContentView();
        dialogView.setMessage(errorDesc);
        dialogView.setTitle("");
        dialogView.setCertainListener(new SwitchListener(callable, dialog));
        dialogView.setCancelButton(null, "取消");
        dialog.show();
    }

    /**
     * Touches outside the dialog do not cancel it, so only cancelling (for example with back)
     * reaches cancelListener. The caller owns the returned dialog and must dismiss it.
     */
    public static ProgressDialog showProgressDialog(Context context, String msg, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog progressDialog = DialogFactory.createProgressDialog(context, msg);

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(cancelListener);

        if (msg != null) {
            progressDialog.setMessage(msg);
        }

        progressDialog.show();
        return progressDialog;
    }

    /**
     * Single-button dialog whose confirm button gets an OnBackClickListener bound to the dialog.
     * The error code is passed in but not shown.
     */
    public static void showMessageDialog(Context context, String errorCode, String errorDesc) {
        final ContainerDialog dialog = DialogFactory.createDialog(context, 65281);
        CommonDialogView dialogView = (CommonDialogView) dialog.getContentView();
        dialogView.setMessage(errorDesc);
        dialogView.setTitle("");
        dialogView.setCertainListener(new OnBackClickListener(dialog));
        dialog.show();
    }


    /**
     * Turns a bare "302" body (spaces trimmed) into a JSON-style object with code "302". Any body
     * JSONObject cannot parse becomes code "9999". These are codes that handleApiError branches
     * on.
     */
    public static String ensureJson(String json) {
        if ("302".equals(json.trim())) {
            return "{code:\"302\"}";
        }
        try {
            new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            json = "{code:\"9999\"}";
        }
        return json;
    }

    /**
     * With a null callback, code "100" falls through to the plain message dialog.
     */
    public static void handleApiErrorNoCallback(Context context, String errorCode, String errorDesc) {
        handleApiError(context, errorCode, errorDesc, null);
    }


    public static void reportError(Context context, Throwable err) {
    }

    public static void logError(Context context, Throwable err) {
    }


    /**
     * Compares cmdName with the full class name of the top activity in the most recent task, so
     * cmdName must be fully qualified. A SecurityException gives false. Other exceptions, such as
     * an empty task list, reach the caller.
     */
    public static boolean isTopActivity(String cmdName, Context context) {
        boolean returnValue = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String currentActivity = manager.getRunningTasks(1).get(0).topActivity.getClassName();
            if (manager.getRunningTasks(1).size() == 1
                    && currentActivity.equals(cmdName)) {
                returnValue = true;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return returnValue;
    }


    /**
     * Null input is ignored. Otherwise the focus listener replaces any listener the view already
     * had.
     */
    public static void attachKeyboardFocusListener(EditText editText) {
        if (editText != null) {
            editText.setOnFocusChangeListener(new EditTextHintFocusListener(editText));
        }
    }

    /**
     * Strict yyyyMMdd check: with lenient parsing off, month 13 or day 32 fails instead of rolling
     * over. parse reads from the start and does not require the whole string to be used, so
     * trailing characters are accepted.
     */
    public static boolean isValidDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            simpleDateFormat.setLenient(false);
            simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * Skips null tasks and finished ones. forceCancel is passed to cancel as its may-interrupt
     * flag. Any exception is printed, and the remaining tasks are skipped.
     */
    public static void cancelTasks(boolean forceCancel, AsyncTask... tasks) {
        try {
            if (tasks != null) {
                for (AsyncTask task : tasks) {
                    if (task != null && !(task.getStatus() == AsyncTask.Status.FINISHED))
                        task.cancel(forceCancel);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns true when already logged in. Otherwise it shows the login dialog, hands it the
     * callback and returns false, so callers should go on only on true.
     */
    public static boolean requireLogin(Context context, CachedLoader<?> callback) {
        if (!AppPrefs.isLoggedIn()) {
            LoginDialog loginDialog = new LoginDialog(context, R.style.common_dialog);
            loginDialog.setCallback(callback);
            loginDialog.show();
            return false;
        }
        return true;
    }

    /**
     * Offsets 0 to 6 go that many days back, plus dayOffset. Any other offset returns today's day
     * of month without dayOffset. Calendar is lenient by default, so on the 1st, offset 1 sets day
     * 0 and returns the last day of the previous month, such as 30 or 31.
     */
    public static int getDayOfMonthAgo(int offset) {
        Calendar cal = Calendar.getInstance();
        switch (offset) {
            case 0:
                //今天
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + dayOffset);
                break;
            case 1:
                //昨天
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1 + dayOffset);
                break;
            case 2:
                //最近两天
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 2 + dayOffset);
                break;
            case 3:
                //最近3天
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 3 + dayOffset);
                break;
            case 4:
                //最近4天
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 4 + dayOffset);
                break;
            case 5:
                //最近5天
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 5 + dayOffset);
                break;
            case 6:
                //最近6天
                cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 6 + dayOffset);
                break;
            default:
                break;
        }
        // Only the day of the month is returned, so the month change in that example cannot be
        // seen by the caller.
        return cal.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * General two-button dialog. setDialogContainer links the view to its dialog. A null message
     * or title leaves the view's default. The shown dialog is returned so the caller can dismiss
     * it.
     */
    public static Dialog showDialog(final Context context, String OkStr, final View.OnClickListener listOk, String cancelStr, final View.OnClickListener listCanle, String message, String title) {
        final ContainerDialog myDialog = DialogFactory.createDialog(context, 65281);
        CommonDialogView view = (CommonDialogView) myDialog.getContentView();
        view.setCertainButton(listOk, OkStr);
        view.setCancelButton(listCanle, cancelStr);
        view.setDialogContainer(myDialog);
        if (message != null) view.setMessage(message);
        if (title != null) view.setTitle(title);
        myDialog.show();
        return myDialog;
    }


    /**
     * Merges the URL's existing query with newParams and signs the result. The secret is the user
     * signature when logged in, otherwise a fixed fallback. The part after "?" is then replaced
     * with the sorted, encoded query. Example: "base?a=1" with {b="2"} becomes
     * "base?a=1&b=2&sign=…". newParams must not be null.
     */
    public static String buildSignedUrl(String url, Map<String, String> newParams) {

        Map<String, String> params = parseQueryMap(url);
        if (params == null) {
            params = new HashMap<String, String>();
        } else {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    // Decoding is needed because buildUrlEncodedQuery encodes again. Without it,
                    // "%20" would be sent as "%2520". URLDecoder also turns "+" into a space.
                    entry.setValue(URLDecoder.decode(entry.getValue(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // New parameters override existing ones with the same key. A stale "sign" from the old
        // query is removed inside buildSign.
        params.putAll(newParams);

        try {
            if (AppPrefs.isLoggedIn()) {
                params.put("sign", AppUtils.signMd5(params, AppPrefs
                        .getUserSig()));
            } else {
                params.put("sign", AppUtils.signMd5(params, "kubang"));
            }
        } catch (final Exception e1) {
            e1.printStackTrace();
        }

        // Keeps everything up to and including the "?", so the old query is fully replaced by the
        // rebuilt one.
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?") + 1) + AppUtils.buildUrlEncodedQuery(params);
        } else {
            url = url + "?" + AppUtils.buildUrlEncodedQuery(params);
        }

        return url;
    }


    /**
     * Returns null when the URL cannot be parsed or has no query. Otherwise it maps each key to
     * its value, still percent-encoded. Splitting at the first "=" keeps later ones, so "k=a=b"
     * gives "a=b". Keys without a value are dropped, and for a repeated key the last one wins.
     */
    public static Map<String, String> parseQueryMap(String url) {
        String query = null;
        try {
            URL parsedUrl = new URL(url);
            query = parsedUrl.getQuery();
        } catch (final Exception e1) {
            e1.printStackTrace();
        }

        Map<String, String> paramsMap = null;

        if (query != null && query.length() != 0) {
            paramsMap = new HashMap<String, String>();

            String[] params = query.split("&");
            for (String param : params) {
                String[] pair = param.split("=", 2);
                if (pair != null) {
                    String key = null;
                    String value = null;
                    switch (pair.length) {

                        case 1:
                            key = pair[0];
                            break;
                        case 2:
                            key = pair[0];
                            value = pair[1];
                            break;
                        default:
                            break;
                    }

                    if (key != null && key.length() > 0 && value != null
                            && value.length() > 0) {
                        paramsMap.put(key, value);
                    }
                }

            }
        }
        return paramsMap;
    }


    /**
     * Opens the app's own APK as a zip and takes the first entry whose name has the channel
     * prefix. For example, prefix plus "abc" gives "abc". Returns null when no entry matches or
     * the file cannot be read.
     */
    public static String getChannelName(Context context) {
        ZipFile zipFile = null;
        String result = "";
        String channelName = "";
        try {
            String apkPath = context.getApplicationInfo().sourceDir;
            zipFile = new ZipFile(apkPath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith("META-INF/kzhuochannel_")) {
                    channelName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the file is released even after a read error.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // This runs in finally, so an IOException before a match still ends in a null result,
            // not "".
            if (!TextUtils.isEmpty(channelName)) {
                channelName = channelName.substring("META-INF/kzhuochannel_".length());
                result = channelName;
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Rebuilds the URL with its own query pairs sorted and re-encoded, adding no parameters and no
     * signature. A URL without "?" comes back with a trailing "?". Invalid URI text throws from
     * URI.create.
     */
    public static String appendQueryString(String url) {
        Map<String, String> params = new HashMap<String, String>();
        if (url.contains("?")) {
            String baseUrl = url.substring(0, url.indexOf("?"));
            List<NameValuePair> existingPairs = URLEncodedUtils.parse(URI.create(url), "UTF-8");
            if (existingPairs != null) {
                for (int i = 0; i < existingPairs.size(); i++) {
                    try {
                        NameValuePair pair = existingPairs.get(i);
                        params.put(pair.getName(), pair.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            url = baseUrl;
        }
        url = url + "?" + buildUrlEncodedQuery(params);
        return url;
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels. If the identifier is not found,
     * getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }
}
