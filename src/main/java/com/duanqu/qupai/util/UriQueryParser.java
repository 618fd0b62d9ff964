/*
 * Reads one query parameter from a Uri and converts it to an enum, long, int or boolean. If the
 * key is missing or conversion throws, each method returns the caller's default; any Throwable
 * during conversion is swallowed.
 */
package com.duanqu.qupai.util;

import android.net.Uri;

public class UriQueryParser {

    public static <E extends Enum<E>> E getQueryE(Uri uri, String key, E val) {
        String queryParameter = uri.getQueryParameter(key);
        if (queryParameter != null) {
            try {
                // The enum type is taken from the default, and the name must match a constant
                // exactly, case included. A null default gives null whether or not the key is
                // present.
                val = Enum.valueOf(val.getDeclaringClass(), queryParameter);
            } catch (Throwable ignored) {}
        }
        return val;
    }
    public static long getQueryL(Uri uri, String key, long defVal){
        String queryParameter = uri.getQueryParameter(key);
        if(queryParameter != null){
            try {
                defVal = (Long.parseLong(queryParameter));
            } catch (Throwable ignored){}
        }
        return defVal;
    }
    public static int getQueryI(Uri uri, String key, int defVal){
        String queryParameter = uri.getQueryParameter(key);
        if(queryParameter != null){
            try {
                defVal = (Integer.parseInt(queryParameter));
            } catch (Throwable ignored){}
        }
        return defVal;
    }
    public static boolean getQueryB(Uri uri, String key, boolean defVal){
        String queryParameter = uri.getQueryParameter(key);
        if(queryParameter != null){
            try {
                // parseBoolean never throws: "true" in any case gives true, and any other present
                // value, such as "1", gives false instead of the default.
                defVal = (Boolean.parseBoolean(queryParameter));
            } catch (Throwable ignored){}
        }
        return defVal;
    }
}
