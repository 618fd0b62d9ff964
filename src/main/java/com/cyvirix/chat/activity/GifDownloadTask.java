/*
 * Downloads a GIF by URL in the background with Glide, renames the downloaded file to end in .gif,
 * and shows it in the activity's gif_image_view on the UI thread. doInBackground returns the new
 * path or null, and onPostExecute passes it to displayGif, which does nothing for null.
 */
package com.cyvirix.chat.activity;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.cyvirix.kubang.R;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

class GifDownloadTask extends AsyncTask<String, String, String> {
    final ShowBigImageActivity activity;

    GifDownloadTask(ShowBigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... url) {
        return downloadGif(url);
    }

    @Override
    protected void onPostExecute(String gifFilePath) {
        displayGif(gifFilePath);
    }

    /**
     * 通过url路径下载gif
     *
     * @param url 图片地址
     * @return 保存到本地的gif文件路径
     */
    protected String downloadGif(String... url) {
        // Stays null when the download throws, including when no URL is passed so url[0] fails, or
        // when no existing file comes back.
        String gifFilePath = null;
        try {
            // Only url[0] is used; get() blocks until the original-size file is ready, so this
            // must stay off the UI thread.
            File gifFile = Glide.with(activity)
                    .load(url[0])
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();

            // 下载完成后重命名
            if (gifFile != null && gifFile.exists()) {
                // 下载的文件没有后缀, 用file对象来加上.gif后缀
                File newFile = new File(gifFile.getAbsolutePath() + ".gif");
                gifFile.renameTo(newFile);
                gifFilePath = newFile.getAbsolutePath();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return gifFilePath;
    }

    /**
     * 展示gif
     *
     * @param gifFilePath 本地gif文件路径
     */
    protected void displayGif(String gifFilePath) {
        if (gifFilePath != null) {
            try {
                GifDrawable gifDrawable = new GifDrawable(gifFilePath);
                // The plain tag holds the path and the img_is_gif tag marks the view as showing a
                // GIF.
                activity.gif_image_view.setTag(gifFilePath);
                activity.gif_image_view.setTag(R.id.img_is_gif, true);
                activity.gif_image_view.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
