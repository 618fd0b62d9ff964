/*
 * Builds timestamped .mp4 output paths inside a qupaiVideo folder. The folder is created on demand
 * under the app's external movies directory or, failing that, its internal files directory.
 */
package com.duanqu.qupai.capture;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoFiles {

    public static String defaultTag = "qupai_video_test";

    private static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");

    private static File ensureVideoDir(Context ctx) {
        File base = ctx.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // fallback.
        if (base == null) {
            base = ctx.getFilesDir();
        }
        final File dir = new File(base, "qupaiVideo");
        // A failed mkdirs is only logged; the directory is returned regardless.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("TAG", "Directory not created");
        }
        return dir;
    }

    public static String createOutputPath(Context ctx) {
        final String timestamp = timestampFormat.format(new Date());
        return ensureVideoDir(ctx).getPath() + File.separator
                + timestamp + ".mp4";
    }

}
