/*
 * Holds share arguments so a share can be run later as a Runnable; run passes them, with the
 * activity, to WeiboShare.shareImageUrlToWeibo and catches any exception so the caller's thread
 * goes on.
 */
package com.cyvirix.choufan.activity;

import android.content.Context;

import com.cyvirix.kubang.share2.WeiboShare;

class ShareRunnable
    implements Runnable
{

    final RiceInfoActivity activity;
    final Context context;
    final String imageUrl;
    final String linkUrl;
    final String text;
    final String title;

    ShareRunnable(RiceInfoActivity riceinfoactivity, Context context, String title, String text, String imageUrl, String linkUrl)
    {
        activity = riceinfoactivity;
        this.context = context;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    @Override
    public void run()
    {
        try
        {
            // The activity goes last, apart from the context, which is stored separately and may
            // be a different object.
            WeiboShare.shareImageUrlToWeibo(context, title, text, imageUrl, linkUrl, activity);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
