package com.cs.widget;

import android.content.Context;

/**
 * The round load-progress mark under the name the video message handlers use.
 */
public class DownloadTask extends com.cs.download.DownloadTask {
    public DownloadTask(Context context) {
        super(context);
    }
}
