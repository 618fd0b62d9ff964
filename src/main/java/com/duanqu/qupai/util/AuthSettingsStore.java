/*
 * Reads and writes string, int and boolean entries in one private SharedPreferences file named by
 * GLOBALSETTING. Each call opens the file again from the stored Context, and each save commits
 * before returning. The public key constants name the entries for the auth error code, the auth
 * error message and the client info.
 */
package com.duanqu.qupai.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * AuthSettingsStore
 */
public class AuthSettingsStore {
    private static final String GLOBALSETTING = "qupai.minisdk.auth_setting";
    public static final String QUPAI_MINISDK_AUTH_ERROR_CODE= "qupai.minisdk.auth.error.code";
    public static final String QUPAI_MINISDK_AUTH_ERROR_MESSAGE="qupai.minisdk.auth.error.message";
    public static final String QUPAI_MINISDK_CLIENT_INFO="qupai.minisdk.client.info";

    /**
     * Used only to open the preferences file on each call; the store caches no values itself.
     */
    private Context context;

    public AuthSettingsStore(Context context) {
        this.context = context;
    }
    public String getStringGlobalItem(String key,String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }
    /**
     * A key stored with another type makes SharedPreferences throw ClassCastException instead of
     * returning the default.
     */
    public int getIntGlobalItem(String key,int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key,defaultValue);
    }

    public void saveGlobalConfigItem(String key,int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key,value);
        // commit blocks the calling thread until the write finishes, so the value is saved once
        // this method returns.
        editor.commit();

    }
    public void saveGlobalConfigItem(String key,String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        editor.commit();

    }
    public boolean getBooleanGlobalItem(String key,boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,defaultValue);
    }

    public void saveGlobalConfigItem(String key,boolean value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();

    }
}
