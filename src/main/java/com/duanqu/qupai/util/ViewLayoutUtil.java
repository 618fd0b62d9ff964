/*
 * Static helpers for view position, z-order, display orientation and action bar redraw. The
 * location methods share one static two-int array: a set call or setRelativeLocation fills it, and
 * getX and getY read it afterwards. That order must be kept, and calls from more than one thread
 * would overwrite each other.
 */
package com.duanqu.qupai.util;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;

public class ViewLayoutUtil {

    public static void setRelativeLocation(View child, View parent) {
        parent.getLocationInWindow(TEMP_INT2);
        int x = TEMP_INT2[INDEX_X];
        int y = TEMP_INT2[INDEX_Y];
        child.getLocationInWindow(TEMP_INT2);
        // Leaves the child's offset from the parent. Example: parent at (100, 200) and child at
        // (130, 260) in window coordinates give getX 30 and getY 60.
        TEMP_INT2[INDEX_X] -= x;
        TEMP_INT2[INDEX_Y] -= y;
    }

    private static final int INDEX_X = 0;
    private static final int INDEX_Y = 1;
    /**
     * Shared by every caller and overwritten on each call; read it right after filling it.
     */
    private static final int[] TEMP_INT2 = new int[2];

    public static int getX() {
        return TEMP_INT2[INDEX_X];
    }

    public static int getY() {
        return TEMP_INT2[INDEX_Y];
    }

    public static void setLocationInWindow(View view) {
        view.getLocationInWindow(TEMP_INT2);
    }

    public static void setLocationOnScreen(View view) {
        view.getLocationOnScreen(TEMP_INT2);
    }

    public static void bringToFront(View view) {
        ViewParent parent = view.getParent();
        parent.bringChildToFront(view);

        // Below API 19 the new child order is not applied without a new layout and redraw.
        if (Build.VERSION.SDK_INT < 19) {
            parent.requestLayout();
            view.invalidate();
        }
    }

    /**
     * 获取屏幕方向的自然状态
     *
     * @return ORIENTATION_LANDSCAPE, ORIENTATION_PORTRAIT or ORIENTATION_UNDEFINED
     */
    public static int getNaturalOrientation(Context context) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        int ori = config.orientation;

        switch (ori) {
            case Configuration.ORIENTATION_UNDEFINED:
                break;
            default:
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display dis = wm.getDefaultDisplay();

                int rot =  dis.getRotation();
                boolean isLandscape = (ori == Configuration.ORIENTATION_LANDSCAPE);

                // a quarter-turn rotation swaps the natural orientation
                switch (rot) {
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        // A quarter turn means the current orientation is the opposite of the
                        // natural one. Example: a device showing portrait at ROTATION_90 is
                        // naturally landscape.
                        isLandscape = !isLandscape;
                        break;
                    default:
                }
                // Any reported orientation that is not landscape, and not undefined, is treated as
                // portrait.
                ori = isLandscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        }

        return ori;
    }

    public static void setBackgroundDrawable(ActionBar actionBar, Drawable drawable) {
        actionBar.setBackgroundDrawable(drawable);
        // Below API 19 the title is cleared and set back to force a redraw with the new
        // background; the visible title stays the same.
        if (Build.VERSION.SDK_INT < 19) {
            // Refresh
            CharSequence title = actionBar.getTitle();
            actionBar.setTitle(null);
            actionBar.setTitle(title);
        }
    }
}
