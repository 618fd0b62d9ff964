package com.cyvirix.chat.activity;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyvirix.kubang.utils.LogUtils;

import java.io.IOException;

class CameraPreviewSurface extends SurfaceView implements SurfaceHolder.Callback {
	
    final VideoRecordActivity activity;
    private SurfaceHolder holder;

    @SuppressWarnings("deprecation")
	public CameraPreviewSurface(VideoRecordActivity activity, Context context, Camera camera) {
        super(context);
        this.activity = activity;
        activity.mCamera = camera;
        holder = getHolder();
        holder.addCallback(this);
        // deprecated setting, but required on Android versions prior to 3.0
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, tell the camera where to draw.
        try {
            // The preview is stopped before a new display is attached.
            this.stopPreview();
            activity.mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the display cannot be set, the camera is released and cleared. Later start and
            // stop calls then do nothing.
            activity.mCamera.release();
            activity.mCamera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.
        LogUtils.log("test.liming", "surfaceChanged height ==" + height);
        try {
            // Order matters: stop, let the activity apply the new size, then restart.
            this.stopPreview();
            activity.handleSurfaceChanged();
            this.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            this.stopPreview();
        } catch (RuntimeException localRuntimeException) {
        }
    }

    public void startPreview() {
        // isPreviewOn keeps repeated calls from starting twice. Both methods return early without
        // a camera.
        if ((activity.isPreviewOn) || (activity.mCamera == null)) {
            return;
        }
        activity.isPreviewOn = true;
        activity.mCamera.startPreview();
    }

    public void stopPreview() {
        if (!activity.isPreviewOn || (activity.mCamera == null)) {
            return;
        }
        activity.isPreviewOn = false;
        activity.mCamera.stopPreview();
    }
}
