/*
 * Closes MyWeiboActivity when the ClickCallback it is registered with fires, with no further
 * cleanup.
 */
package com.cyvirix.weibo.activity;

import com.cyvirix.kubang.views.ClickCallback;

class MyWeiboBackListener implements ClickCallback
{
    final MyWeiboActivity activity;

    MyWeiboBackListener(MyWeiboActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick()
    {
        activity.finish();
    }
}
