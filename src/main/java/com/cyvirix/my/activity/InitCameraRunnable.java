package com.cyvirix.my.activity;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvirix.kubang.R;

/**
 * 初始化相机Runnable
 */
class InitCameraRunnable implements Runnable {
    final CaptureActivity activity;

    InitCameraRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This looks up views, so it must run on the UI thread, and preview_view must be in the
        // current layout.
        SurfaceView surfaceView = (SurfaceView) activity.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        activity.initCamera(surfaceHolder);
        // handler can be null at this point; the preview restart is skipped in that case.
        if (activity.handler != null) {
            activity.handler.restartPreview();
        }
    }
}
