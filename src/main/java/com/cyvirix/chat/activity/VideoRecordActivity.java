/*
 * Records a short camera video and returns it to the caller. After the layout is set, a
 * CameraLayoutRunnable posted with a delay opens the camera, chooses the preview size and frame
 * rate, and builds the preview surface. The record button gets a VideoRecordTouchListener, while
 * startRecording and stopRecording are public entry points. mHandler, a RecordTimerHandler,
 * receives the timer messages. recordStartTime is the shared state, and a value above zero means
 * recording. Send grabs a frame as a JPEG next to the mp4 and returns videoPath, thumbPath and
 * duration in seconds with RESULT_OK; cancel deletes the file and resets the screen.
 */
package com.cyvirix.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.anim.ProgressAnimation;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.BitmapUtils;
import com.cyvirix.kubang.utils.CommonUtils;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.MediaIntentUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;

import java.util.Collections;
import java.util.List;

/**
 * 视频录制
 */
public class VideoRecordActivity extends BaseActivity implements MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener, View.OnClickListener {

    /**
     * Message code for the timer messages sent to mHandler; reset, stop and destroy remove pending
     * ones by this code.
     */
    private final int CODE_REFRESHTIME = 241;

    private MediaRecorder mediaRecorder;
    private TopbarView topbarView;
    private CameraPreviewSurface cameraView;
    private SurfaceHolder mSurfaceHolder;
    private RelativeLayout previewContainer;
    TextView timeV;
    private View progressV;
    private TextView recordingV, cancelV, sendV;
    private String localPath;
    /**
     * maxDuraton is the recording limit in ms (10 s), used by both MediaRecorder and the progress
     * animation. The 480x480 preview size is only a default until handleSurfaceChanged picks a
     * supported size.
     */
    private int displayOrientation = 90, maxDuraton = 10 * 1000, previewWidth = 480,
            previewHeight = 480;
    /**
     * Start time in ms of the current recording, or -1 when idle; isRecording tests it for a value
     * above zero.
     */
    private long recordStartTime = -1;
    // 最近一次录制的时长（毫秒）
    private long recordDuration;
    /**
     * Opened by setCamera, unlocked for the recorder in initRecorder, and released by switchCamera
     * and releaseCamera.
     */
    Camera mCamera;
    boolean isPreviewOn = false;

    Handler mHandler;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * The frame rate is used for both preview and recording and is chosen in handleSurfaceChanged;
     * maxResolutionW caps the preview width chosen there.
     */
    private int defaultVideoFrameRate = 15, maxResolutionW = 640;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_record);
        super.onCreate(savedInstanceState);
        initView();
        LogUtils.log("VideoRecordActivity oncreate");
    }

    @Override
    protected void onResume() {
        LogUtils.log("VideoRecordActivity onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        try {
            LogUtils.log("VideoRecordActivity onDestroy");
            // The recorder is released before the camera, and pending timer messages are dropped
            // so the handler does not update views after destruction.
            releaseRecorder();
            releaseCamera();
            mHandler.removeMessages(CODE_REFRESHTIME);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    private void initView() {
        topbarView = (TopbarView) findViewById(R.id.titlebar_viewll);
        topbarView.setLeftButton(0, this);
        topbarView.setTitle("微视频", null);
        topbarView
                .setRightDrawable(getResources().getDrawable(R.drawable.header_icon_camerchange), this);
        timeV = (TextView) findViewById(R.id.video_record_time);
        previewContainer = (RelativeLayout) findViewById(R.id.surface_layout);
        recordingV = (TextView) findViewById(R.id.video_record_recordingv);
        // The record button is driven by touch, not by onClick.
        recordingV.setOnTouchListener(new VideoRecordTouchListener(this));
        cancelV = (TextView) findViewById(R.id.video_record_cancelv);
        sendV = (TextView) findViewById(R.id.video_record_sendv);
        progressV = findViewById(R.id.video_record_progress);
        setOnViewClickListeners(this, R.id.video_record_cancelv, R.id.video_record_sendv);
        initHanlder();
        // Opening the camera and laying out the preview run 100 ms later through mHandler instead
        // of directly in onCreate.
        mHandler.postDelayed(new CameraLayoutRunnable(this), 100);

    }

    private void initHanlder() {
        mHandler = new RecordTimerHandler(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.topbar_left_view:// 退出
                    this.finish();
                    break;
                case R.id.video_record_cancelv:
                    resetStatus();
                    break;
                case R.id.video_record_sendv:
                    if (!TextUtils.isEmpty(localPath)) {
                        // The thumbnail width is previewHeight when the display is rotated 90
                        // degrees, otherwise previewWidth. Values outside 100..240 fall back to
                        // 176, so the default 480x480 preview gives 480, which becomes 176.
                        int width = 176;
                        if (displayOrientation == 90) {
                            width = previewHeight;
                        } else {
                            width = previewWidth;
                        }
                        if (width > 240 || width < 100) {
                            width = 176;
                        }
                        Bitmap bitmap = BitmapUtils.getVideoFrame(localPath, width);
                        if (bitmap != null) {
                            // The thumbnail reuses the video path with its extension replaced, so
                            // 123.mp4 yields 123.jpg in the same directory.
                            String videoThumbPath = localPath
                                    .substring(0, localPath.lastIndexOf(".")) + ".jpg";
                            BitmapUtils.saveBitmap(bitmap, videoThumbPath, Bitmap.CompressFormat.JPEG, 100);
                            Intent data = new Intent();
                            data.putExtra("videoPath", localPath);
                            data.putExtra("thumbPath", videoThumbPath);
                            // Duration is truncated to whole seconds: a 3900 ms recording returns
                            // 3.
                            data.putExtra("duration",
                                    (int) (recordDuration / 1000));
                            this.setResult(RESULT_OK, data);
                            finish();
                        } else {
                            // Without a frame, nothing is returned and the permission hint is
                            // shown instead.
                            ToastUtils.showErrorToast("视频录制失败,查看相机、录音权限是否开启~~~");
                        }

                    }
                    break;
                case R.id.topbar_right_view:
                    // Switching is refused while recording, because the recorder is using the
                    // current camera.
                    if (!isRecording()) {
                        switchCamera();
                    }
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the screen to the ready-to-record state: the last file is deleted, the done buttons
     * are hidden, the recorder is reset, the preview restarts, and the timer shows 0".
     */
    private void resetStatus() {
        if (!TextUtils.isEmpty(localPath)) {
            StorageUtils.deleteFile(localPath);
            localPath = null;
        }
        cancelV.setVisibility(View.GONE);
        sendV.setVisibility(View.GONE);
        recordingV.setSelected(false);
        recordingV.setText("按住录");
        recordingV.setEnabled(true);
        try {
            if (mediaRecorder != null)
                mediaRecorder.reset();
            if (mCamera != null)
                mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.removeMessages(CODE_REFRESHTIME);
        timeV.setText("0\"");
        topbarView.getTopbarRightView().setVisibility(View.VISIBLE);
    }

    /**
     * 初始化
     */
    private boolean initRecorder() {
        // Returns true only when storage is mounted and every configuration step up to prepare()
        // succeeded. Any failure is logged and leaves canInit false.
        boolean canInit = false;
        if (!CommonUtils.isSdCardMounted()) {
            showSimpleDialog("", "未找到存储设备");
        } else {
            try {
                if (mediaRecorder == null) {
                    mediaRecorder = new MediaRecorder();
                } else {
                    mediaRecorder.reset();
                }
                // The preview is stopped and the camera unlocked first, because MediaRecorder can
                // only take over an unlocked camera.
                mCamera.stopPreview();
                mCamera.unlock();
                mediaRecorder.setCamera(mCamera);
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // The back camera's output is tagged with a 90-degree rotation and the front
                // camera's with 270, so the file plays upright in portrait.
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mediaRecorder.setOrientationHint(90);
                } else {
                    mediaRecorder.setOrientationHint(270);
                }
                // MediaRecorder requires this order: sources, then output format, then encoders
                // and their settings, then the output file, then prepare().
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                // 5 * 1024 * 1024 = 5,242,880 bits per second.
                mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
                if (defaultVideoFrameRate != -1) {
                    mediaRecorder.setVideoFrameRate(defaultVideoFrameRate);
                }
                // Each recording gets a new file named by the current time in ms under
                // StorageUtils.videoDir, and the file is created before the recorder writes to it.
                localPath = StorageUtils.videoDir + System.currentTimeMillis() + ".mp4";
                StorageUtils.getOrCreateFile(localPath, true);
                mediaRecorder.setOutputFile(localPath);
                // When the limit is reached, the recorder calls onInfo, which stops the recording.
                mediaRecorder.setMaxDuration(maxDuraton);
                mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
                mediaRecorder.prepare();
                canInit = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return canInit;
    }

    /**
     * Returns true if a recording is already running or has just started, and false only when
     * initRecorder failed.
     */
    public boolean startRecording() {

        if (!isRecording()) {
            boolean canInit = initRecorder();
            // Listeners are attached whenever a recorder exists, even if preparing it failed.
            if (mediaRecorder != null) {
                mediaRecorder.setOnInfoListener(this);
                mediaRecorder.setOnErrorListener(this);
            }
            if (canInit) {
                mediaRecorder.start();
                // Setting the start time is what marks the activity as recording; after a failed
                // start it stays -1.
                recordStartTime = System.currentTimeMillis();
                startProgressAni();
                topbarView.getTopbarRightView().setVisibility(View.INVISIBLE);
                return true;
            } else {
                ToastUtils.showErrorToast("视频录制失败,查看相机、录音权限是否开启~~~");
                return false;
            }

        }

        return true;
    }

    public boolean isRecording() {
        return recordStartTime > 0 ? true : false;
    }

    /**
     * Acts only while recording. It stores the length, stops the recorder and the preview, and
     * hides the progress bar. A take under one second is then discarded; a longer one shows send
     * and cancel.
     */
    public void stopRecording() {
        if (isRecording()) {
            // 记录一次视频录制
            long duration = System.currentTimeMillis() - recordStartTime;
            recordDuration = duration;
            mHandler.removeMessages(CODE_REFRESHTIME);
            if (mediaRecorder != null) {
                try {
                    // stop() can throw when too little data was recorded; the exception is logged
                    // and the flow continues to the length check.
                    mediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mCamera != null) {
                mCamera.stopPreview();
            }
            progressV.clearAnimation();
            progressV.setVisibility(View.GONE);
            LogUtils.log("record duration ===" + duration);
            // For example, a release after 800 ms is under 1000, so resetStatus deletes the file,
            // while 1200 ms leads to the done state.
            if (duration < 1000) {
                // 少于1秒的录制不算
                ToastUtils.showToast("录制时间太短！");
                resetStatus();
            } else {
                showRecordDone();
            }
            // This is cleared last, so isRecording is still true while resetStatus or
            // showRecordDone runs.
            recordStartTime = -1;

        }
    }

    private void showRecordDone() {
        sendV.setVisibility(View.VISIBLE);
        cancelV.setVisibility(View.VISIBLE);
        recordingV.setSelected(true);
        recordingV.setText("已完成");
        // The record button stays disabled until cancel calls resetStatus.
        recordingV.setEnabled(false);
        progressV.setVisibility(View.INVISIBLE);
        mHandler.removeMessages(CODE_REFRESHTIME);
        ToastUtils.showToast("录制完成");
    }

    /**
     * 启动Progress AniMation
     */
    private void startProgressAni() {
        progressV.setVisibility(View.VISIBLE);
        // The animation is built from progressV's current width and lasts maxDuraton ms, so a full
        // bar coincides with the 10 s limit.
        ProgressAnimation progressAnimation = new ProgressAnimation(progressV.getWidth());
        progressAnimation.setDuration(maxDuraton);
        progressAnimation.setFillAfter(true);
        progressAnimation.setFillBefore(true);
        progressV.clearAnimation();
        progressV.startAnimation(progressAnimation);
        // The first timer message carries arg1 = 0 and starts the time display handled by
        // mHandler.
        Message msg = mHandler.obtainMessage(CODE_REFRESHTIME);
        msg.arg1 = 0;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Any recorder error ends the take through the normal stop path, including the
        // under-one-second check.
        stopRecording();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        LogUtils.log("onInfo mr ==" + mr);
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // The timer is set to the limit, 10", before stopping so that it shows the full
            // length.
            timeV.setText(maxDuraton / 1000 + "\"");
            stopRecording();
        }

    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Exceptions from stopping or releasing are swallowed, so onDestroy continues past this call.
     */
    protected void releaseCamera() {

        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Opens the camera if needed, then chooses the preview size and rate and rebuilds the preview
     * surface. If the camera cannot be opened, a dialog is shown whose confirm and cancel
     * listeners belong to this activity, and the layout is left unchanged.
     */
    final void initCameraLayout() {
        try {
            boolean hasSetCamera = setCamera();
            if (!hasSetCamera) {
                showDialog("确定", new CommonDialogClickListener(this), null, null,
                        "无法连接到相机，请检查设备或权限是否允许", null);
                mCommonDialog.setOnCancelListener(new VideoRecordCancelListener(this));
                return;
            }
            int displayWidth = getResources().getDisplayMetrics().widthPixels;
            previewContainer.removeAllViews();
            cameraView = new CameraPreviewSurface(this, this, mCamera);
            mSurfaceHolder = cameraView.getHolder();
            handleSurfaceChanged();
            // The preview is screen-wide with height scaled by previewWidth/previewHeight; a
            // 640x480 preview on a 1080 px screen is 1080 * 640 / 480 = 1440 px tall.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    displayWidth, (int) (displayWidth
                            * (previewWidth / (previewHeight * 1.0f))));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The menu bar starts one screen width from the top, at the bottom of a square of
            // preview height.
            layoutParams.topMargin = displayWidth;
            previewContainer.addView(cameraView, relativeParams);
            findViewById(R.id.video_record_menubar_layout).setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a camera for cameraFacing only when none is held. Returns false if opening throws, for
     * example when the camera is busy or not permitted.
     */
    private boolean setCamera() {
        boolean hasSetCamera;
        try {
            hasSetCamera = true;
            if (mCamera == null) {
                if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                } else {
                    mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                }
                mCamera.lock();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            hasSetCamera = false;
        }
        return hasSetCamera;
    }

    /**
     * Chooses the preview frame rate and size and applies them with displayOrientation; with no
     * camera, the activity finishes instead.
     */
    final void handleSurfaceChanged() {
        if (mCamera == null) {
            finish();
            return;
        }
        List<Integer> list = mCamera.getParameters().getSupportedPreviewFrameRates();
        // The frame rate is 15 when supported; otherwise it is the lowest supported rate after
        // sorting, so [30, 24, 10] sorts to [10, 24, 30] and gives 10.
        if (list != null && list.size() > 0) {
            Collections.sort(list);
            boolean hasSetFrameRate = false;
            for (int i = 0; i < list.size(); i++) {
                int frameRate = list.get(i);
                if (frameRate == 15) {
                    defaultVideoFrameRate = 15;
                    hasSetFrameRate = true;
                }
            }
            if (!hasSetFrameRate) {
                defaultVideoFrameRate = list.get(0);
            }
        }
        List<Camera.Size> sizeList = MediaIntentUtils.getSupportedPreviewSizes2(mCamera);
        if (sizeList != null && sizeList.size() > 0) {
            // After sorting, widths above maxResolutionW or below 200 are skipped. A width of
            // exactly 640 is taken at once, and each other in-range size overwrites the choice. So
            // for the order 800x600, 352x288, 640x480, the choice is 352x288 until 640x480 ends
            // the scan.
            Collections.sort(sizeList, new CameraSizeComparator(this));
            boolean hasSetSize = false;
            for (int j = 0; j < sizeList.size(); j++) {
                Camera.Size size = sizeList.get(j);
                if (size != null) {
                    float ratio = 1.0f * size.width / size.height;
                    if ((size.width > maxResolutionW) || (size.width < 200)) {
                    } else {
                        if (size.width == 640) {
                            previewWidth = size.width;
                            previewHeight = size.height;
                            hasSetSize = true;
                            break;
                        } else {
                            if (ratio >= 0.1f) {
                                previewWidth = size.width;
                                previewHeight = size.height;
                            }
                            hasSetSize = true;
                        }
                    }
                }
            }
            // When no size falls in range, the first size in sorted order is used.
            if (!hasSetSize) {
                Camera.Size size = sizeList.get(0);
                previewWidth = size.width;
                previewHeight = size.height;
            }

            LogUtils.logWithTag("test.alex", "preview width ==" + previewWidth + ",previewHeight =="
                    + previewHeight);
            try {
                Camera.Parameters mParameters = mCamera.getParameters();
                mParameters.setPreviewSize(previewWidth, previewHeight);
                mParameters.setPreviewFrameRate(defaultVideoFrameRate);
                mCamera.setDisplayOrientation(displayOrientation);
                mCamera.setParameters(mParameters);
            } catch (Exception exception) {
                // If the camera rejects these parameters, the exception is only logged.
                exception.printStackTrace();
            }
        }
    }

    /**
     * Acts only when a camera is open and the device has at least two. It releases the current
     * camera, flips cameraFacing, and lets initCameraLayout open and lay out the other one.
     */
    public void switchCamera() {
        if (mCamera != null) {
            if (Camera.getNumberOfCameras() >= 2) {
                // 切换前后摄像头
                if (mCamera != null) {
                    mCamera.stopPreview();
                    mCamera.release();
                    mCamera = null;
                }
                switch (cameraFacing) {
                    case Camera.CameraInfo.CAMERA_FACING_BACK:
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        break;
                    case Camera.CameraInfo.CAMERA_FACING_FRONT:
                        cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                        break;
                }
                try {
                    initCameraLayout();
                } catch (Exception ex) {
                    // If rebuilding throws, any camera that was opened is released.
                    if (mCamera != null) {
                        mCamera.release();
                        mCamera = null;
                    }
                }
            } else {
                // With fewer than two cameras, the current camera stays open and only a toast is
                // shown.
                ToastUtils.showToast("未找到其他摄像设备");
            }
        }
    }

}
