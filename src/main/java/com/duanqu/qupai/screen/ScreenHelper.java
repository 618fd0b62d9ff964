/*
 * Lets activities run full screen. On API 19 and later, it hides the navigation and status bars in
 * sticky immersive mode whenever the window gains focus. It also overrides the activity's
 * configuration so the dp screen sizes describe the real display, including the area system bars
 * usually cover. attachBaseContext belongs in the activity's own attachBaseContext, because
 * applyOverrideConfiguration only works before the activity first uses its resources. Below API
 * 19, every method leaves the activity unchanged.
 */
package com.duanqu.qupai.screen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.duanqu.qupai.util.DisplayUnits;

public final class ScreenHelper {
    public static void attachBaseContext(Activity activity, Context newBase) {
        final Resources res = newBase.getResources();
        final Configuration configuration = res.getConfiguration();

        applyConfiguration(activity, configuration);
    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        // Runs on each gain of focus, so the bars are hidden again when focus returns after
        // another window; losing focus does nothing.
        if(Build.VERSION.SDK_INT >= 19 && hasFocus) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Configuration getConfiguration(Context context, Configuration configuration) {
        if(Build.VERSION.SDK_INT >= 19) {
            // screen size taken from the real display metrics
            final Configuration realConfiguration;
            final WindowManager wm = (WindowManager)context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            final DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);

            // Works on a copy so the caller's configuration stays unchanged.
            realConfiguration = new Configuration(configuration);
            // Pixels divided by density give dp, so 1080 px at density 3.0 is 360 dp; rounding
            // then picks the nearest whole dp.
            final float w = metrics.widthPixels / metrics.density;
            final float h = metrics.heightPixels / metrics.density;
            final int screenWidthDp = Math.round(w);
            final int screenHeightDp = Math.round(h);

            realConfiguration.screenWidthDp = screenWidthDp;
            realConfiguration.screenHeightDp = screenHeightDp;
            // The smaller side gives the same value in portrait and landscape.
            realConfiguration.smallestScreenWidthDp = Math.min(screenWidthDp, screenHeightDp);
            return realConfiguration;
        } else {
            return configuration;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void applyConfiguration(Activity activity, Configuration configuration) {
        if(Build.VERSION.SDK_INT >= 19) {
            activity.applyOverrideConfiguration(getConfiguration(activity, configuration));
        }
    }
}
