/*
 * Stores an ad's id, its density-specific image URL and its display window in AppPrefs, then
 * downloads the image on a background thread. isAdValid later reads those prefs back. It reports
 * true only while the current time is inside the window and the image file is already on disk.
 * When the file is missing, it starts the download again.
 */
package com.cyvirix.kubang.utils;

import android.content.Context;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;

public class AdConfig {

    /**
     * Buckets screen density: up to 240 dpi gives "hdpi", up to 320 gives "xhdpi", anything higher
     * gives "xxhdpi".
     */
    public static String getDensitySuffix(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return densityDpi <= 240?"hdpi":(densityDpi <= 320?"xhdpi":"xxhdpi");
    }

    public static void saveAdConfig(Context context, String adId, String imgUrl, String startTime, String endTime) {
        String density;
        density = getDensitySuffix(context);
        // Example: ".../banner.png" on a 320 dpi screen becomes ".../banner_xhdpi.png". Only the
        // first dot in the file name gets the infix, so "a.b.png" becomes "a_xhdpi.b.png".
        String fileName = imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
       String densityInfix="_"+density+".";
       String densityFileName=fileName.replaceFirst("\\.",densityInfix);
       String densityUrl = imgUrl.replace(fileName, densityFileName);
        AppPrefs.putString(context, "ad_id", adId);
        AppPrefs.putString(context, "ad_img_url", densityUrl);
        // The times are compared with System.currentTimeMillis, so they are read as epoch
        // milliseconds.
        AppPrefs.putLong(context, "ad_start_time", Long.parseLong(startTime));
        AppPrefs.putLong(context, "ad_end_time", Long.parseLong(endTime));
        (new BitmapDownloadThread(densityUrl, imgUrl)).start();
    }

    public static boolean isAdValid() {
        String imgUrl = AppPrefs.getStringDefault(KzhuoApplication.getInstance(), "ad_img_url");
        long startTime = AppPrefs.getLong(KzhuoApplication.getInstance(), "ad_start_time", 0L);
        long endTime = AppPrefs.getLong(KzhuoApplication.getInstance(), "ad_end_time", 0L);
        long now = System.currentTimeMillis();
        // The window includes its start and excludes its end; with both prefs at their default of
        // 0 it is never valid.
        if(now >= startTime && now < endTime) {
            // Returns false while the image is missing, so no ad is shown without its picture; the
            // download started here can make a later call succeed.
            if(!ImageLoader.isCached(imgUrl)) {
                (new BitmapDownloadThread(imgUrl, imgUrl)).start();
                return false;
            }

            return true;
        }
        return false;
    }
}
