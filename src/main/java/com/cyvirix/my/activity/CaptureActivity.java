/*
 * Scans QR codes, either live through the camera or from an image picked from the gallery, and
 * acts on the decoded text. onResume either opens the camera at once or waits for surfaceCreated.
 * initCamera then opens the CameraManager driver and creates a CaptureActivityHandler. A decoded
 * result comes back through handleDecode, which beeps, vibrates and calls onResultHandler.
 * onResultHandler reads the userId and providerId query parameters and, depending on scanType,
 * opens a profile, loads a shop or follows a shop. Text it cannot use is copied to the clipboard,
 * and continuePreview restarts scanning two seconds later. onPause releases the handler, the
 * camera and any pending restart, so the next resume rebuilds them.
 */
package com.cyvirix.my.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.easemob.util.NetUtils;
import com.google.zxing.app.view.ViewfinderView;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.ShopDetail;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.search.ShopDetailPageActivity;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener
{
    private TopbarView topbarView;
    /**
     * Whether the preview surface currently exists. It is set in surfaceCreated and cleared in
     * surfaceDestroyed. onResume uses it to decide between opening the camera directly and waiting
     * for the callback.
     */
    private boolean hasSurface;
    private String characterSet;
    private ViewfinderView viewfinderView;
    /**
     * Null here and in characterSet is passed to CaptureActivityHandler as-is. onResume resets
     * both to null on every resume.
     */
    private Vector<com.google.zxing.BarcodeFormat> decodeFormats;

    static final int PARSE_BARCODE_SUC = 300;
    static final int PARSE_BARCODE_FAIL = 303;
    private static final int REQUEST_CODE = 100;
    ProgressDialog mProgress;
    Handler mHandler = new CaptureHandler(this);

    String photo_path;
    Bitmap scanBitmap;
    private String resultString;
    private boolean playBeep;
    private boolean vibrate;

    private SoundPool soundPool;
    private int beep;
    /**
     * Decoding handler for the live camera. It is non-null only between a successful initCamera
     * and onPause.
     */
    com.google.zxing.app.decoding.CaptureActivityHandler handler;

    /**
     * Selects the title in setTitle and the routing branch in onResultHandler. It comes from the
     * "scanType" extra set by getLaunchIntent.
     */
    private ActivityType scanType;

    private static final long VIBRATE_DURATION = 200L;

    /**
     * Puts scanType into the Intent as a Serializable extra. onCreate reads it back with
     * getSerializableExtra and casts it to ActivityType.
     */
    public static Intent getLaunchIntent(Context context, ActivityType scanType) {
        Intent intent = new Intent();
        intent.setClass(context, CaptureActivity.class);
        intent.putExtra("scanType", scanType);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // scanType must be set before initView, because setTitle switches on it.
        scanType = (ActivityType) getIntent().getSerializableExtra("scanType");
        initView();
        // CameraManager.init runs here, once per creation. CameraManager.get() is used later in
        // initCamera and onPause.
        com.google.zxing.app.camera.CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new com.google.zxing.app.decoding.InactivityTimer(this);
    }

    private void initView() {
        this.topbarView = (TopbarView) findViewById(R.id.capture_art_topview);
        setTitle();
    }

    private void setTitle() {
        switch (scanType) {
            case ZHUOYOU:
                topbarView.setTitle("扫用户", null);
                topbarView.setBgColor(R.color.white);
                topbarView.setBackButton("好友", new CaptureCloseClickListener(this));
                break;
            case SAHNGHU:
                topbarView.setTitle("扫商户", null);
                break;
            case MAIDAN:
                topbarView.setTitle("扫码付", null);
                break;
            case COMMON:
                topbarView.setTitle("扫一扫", null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick for REQUEST_CODE is handled; cancelled or other results fall
        // through silently.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    try {
                        if (data == null) {
                            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                            return;
                        }
                        ContentResolver resolver = getContentResolver();
                        Uri originalUri = data.getData(); // 获得图片的uri
                        // Resolves the picked content Uri to a file path through the MediaStore
                        // DATA column. If the cursor has no rows, photo_path keeps its previous
                        // value. The finally block closes the cursor even if reading the column
                        // throws.
                        Cursor cursor = resolver.query(originalUri, null, null, null, null);

                        try {
                            if (cursor.moveToFirst()) {
                                photo_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            }
                        } finally {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The progress dialog cannot be cancelled, so the user waits while
                    // ScanImageRunnable works on a separate thread off the UI thread.
                    mProgress = new ProgressDialog(this);
                    mProgress.setMessage("正在扫描...");
                    mProgress.setCancelable(false);
                    mProgress.show();

                    new Thread(new ScanImageRunnable(this)).start();
                    break;
            }
        }
    }

    /**
     * Decodes a QR code from an image file without the camera. It returns null for an empty path
     * or when the reader throws NotFoundException, ChecksumException or FormatException. Only
     * QRCodeReader is used, so other barcode formats are not recognised here.
     */
    public com.google.zxing.Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) { return null; }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills options.outWidth and outHeight. The
        // scanBitmap assigned on the next line is not used; the second decode replaces it.
        options.inJustDecodeBounds = true; // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // Scales the image to roughly 200 px tall before decoding. For example, a 3000 px tall
        // photo gives 3000 / 200 = 15. A 150 px image gives 0, which the next line clamps to 1,
        // meaning no downsampling.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0) sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        com.google.zxing.app.decoding.BitmapLuminanceSource source = new com.google.zxing.app.decoding.BitmapLuminanceSource(scanBitmap);
        com.google.zxing.BinaryBitmap binaryBitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
        com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
        try {
            return reader.decode(binaryBitmap, hints);
        } catch (com.google.zxing.NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.pageStart("page_CaptureActivity");
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // The beep and vibration are re-enabled on every resume. initBeepSound only creates the
        // SoundPool if none exists yet.
        playBeep = true;
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.pageEnd("page_CaptureActivity");
        // The handler is stopped synchronously and nulled, so that the next initCamera builds a
        // new one for the reopened driver.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        com.google.zxing.app.camera.CameraManager.get().closeDriver();
        // Drops any restart still queued by continuePreview, so it cannot run while the activity
        // is paused.
        continuePreviewHandler.removeCallbacks(continuePreviewRunnable);
    }

    @Override
    protected void onDestroy() {
        // The SoundPool is released and nulled here. After this, playBeepSoundAndVibrate skips the
        // sound.
        inactivityTimer.shutdown();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }

    com.google.zxing.app.decoding.InactivityTimer inactivityTimer;

    public void handleDecode(final com.google.zxing.Result result, Bitmap barcode) {
        // Reports activity to the InactivityTimer before the result is handled.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        resultString = result.getText();
        onResultHandler(resultString, barcode);
    }

    /**
     * Routes a decoded string. With no network it shows an error and returns without calling
     * continuePreview. The userId and providerId query parameters are read once, and scanType
     * decides which of them matter.
     */
    final void onResultHandler(String resultString, Bitmap bitmap)
    {
        if (!NetUtils.hasNetwork(CaptureActivity.this)) {
            ToastUtils.showToast(R.string.network_error_please_try_again);
            return;
        }
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            // Each id is null when the map is null or lacks the key. An empty value passes
            // containsKey and is filtered by the isEmpty checks below.
            Map<String, String> tokenMap = AppUtils.parseQueryMap(resultString);
            String userId = (tokenMap != null && tokenMap.containsKey("userId")) ? tokenMap.get("userId") : null;
            String shopId = (tokenMap != null && tokenMap.containsKey("providerId")) ? tokenMap.get("providerId") : null;
            switch (scanType) {
                case COMMON:
                    // In COMMON mode nothing happens unless AppUtils.requireLogin returns true.
                    // Here providerId wins over userId: "…?providerId=12&userId=5" loads shop 12
                    // and follows it with source "maidan", and the userId is ignored.
                    if (AppUtils.requireLogin(this, null)) {
                        if (shopId != null && !TextUtils.isEmpty(shopId)) {
                            loadShopDetail(shopId);
                            setCollectionShop(shopId, "maidan");
                        } else if (!TextUtils.isEmpty(userId)) {
                            // The user's own code is not opened as a profile. Scanning resumes
                            // after the delay instead.
                            if (!userId.equals(AppPrefs.getUserId())) {
                                startActivity(PersonalHomePageActivity.getLaunchIntent(this, userId));
                            } else {
                                ToastUtils.showToast("扫的是自己的二维码");
                                continuePreview();
                            }
                        } else {
                            ToastUtils.showToast("非开桌二维码\n扫码内容已复制到剪贴板");
                            copyToClipBoard(resultString);
                            continuePreview();
                        }
                    }
                    break;
                // ZHUOYOU accepts only user codes. A code that carries only providerId is treated
                // as unrecognised and copied.
                case ZHUOYOU: {
                    if (!TextUtils.isEmpty(userId)) {
                        if (!userId.equals(AppPrefs.getUserId())) {
                            startActivity(PersonalHomePageActivity.getLaunchIntent(this, userId));
                        } else {
                            ToastUtils.showToast("扫的是自己的二维码");
                            continuePreview();
                        }
                    } else {
                        ToastUtils.showToast("非开桌用户二维码\n扫码内容已复制到剪贴板");
                        copyToClipBoard(resultString);
                        continuePreview();
                    }
                }
                    break;
                // MAIDAN only loads shop details and does not follow the shop, unlike COMMON.
                case MAIDAN:
                    if (!TextUtils.isEmpty(shopId)) {
                        loadShopDetail(shopId);
                    } else {
                        ToastUtils.showToast("非开桌商户二维码\n扫码内容已复制到剪贴板");
                        copyToClipBoard(resultString);
                        continuePreview();
                    }
                    break;
                // SAHNGHU only follows the shop, with source "shanghu", and does not load its
                // details.
                case SAHNGHU:
                    if (!TextUtils.isEmpty(shopId)) {
                        setCollectionShop(shopId, "shanghu");
                    } else {
                        ToastUtils.showToast("非开桌商户二维码\n扫码内容已复制到剪贴板");
                        copyToClipBoard(resultString);
                        continuePreview();
                    }
                    break;
            }
        }
    }

    /**
     * 二维码识别失败后延迟2s回到识别
     */
    private Handler continuePreviewHandler = new Handler();
    /**
     * The same InitCameraRunnable instance is both posted by continuePreview and removed in
     * onPause.
     */
    private Runnable continuePreviewRunnable = new InitCameraRunnable(this);

    public void continuePreview() {
        // Each call queues another delayed run 2000 ms later. Pending runs are cleared only in
        // onPause.
        continuePreviewHandler.postDelayed(continuePreviewRunnable, 2 * 1000);
    }

    /**
     * Opens the shop page and finishes the scanner, so Back does not return to the camera.
     */
    final void goToShopDetailPage(String shopId) {
        startActivity(ShopDetailPageActivity.getShopDetailPageActivity(CaptureActivity.this, shopId));
        finish();
    }

    @SuppressLint("NewApi")
    private void copyToClipBoard(String content) {
        // API 11 and later use the content ClipboardManager with a ClipData that has a null label.
        // Older versions fall back to the text ClipboardManager.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, content);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }

    }

    final void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If opening the driver throws an IOException or RuntimeException, the method returns
            // without creating a handler. Live decoding then stays off until the next successful
            // call.
            com.google.zxing.app.camera.CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Creates the handler only when none exists, so repeated calls while the camera is open
        // keep the current one.
        if (handler == null) {
            handler = new com.google.zxing.app.decoding.CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The hasSurface guard limits camera initialisation to the first surfaceCreated after each
        // surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register for surfaceCreated instead of opening
        // the camera on a missing surface.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private AsyncTask<String, Integer, ResponseHolder<Object>> commonTask;

    /**
     * Hands any previous follow-user task to AppUtils.cancelTasks, then starts a FollowUserTask
     * for targetUserId.
     */
    private void addFriendAddtention(String targetUserId) {
        AppUtils.cancelTasks(true, commonTask);
        commonTask = new FollowUserTask(this, targetUserId);
        commonTask.execute("");
    }

    private AsyncTask<String, Integer, JSONObject> shopCollectTask;

    /**
     * sourceType is passed through to FollowShopTask unchanged. The callers use "maidan" for
     * COMMON scans and "shanghu" for SAHNGHU scans.
     */
    private void setCollectionShop(String targetProviderId, String sourceType) {
        AppUtils.cancelTasks(true, shopCollectTask);
        shopCollectTask = new FollowShopTask(this, targetProviderId, sourceType);
        shopCollectTask.execute("");
    }

    private AsyncTask<String, Integer, ShopDetail> mShopDetailTask;

    /**
     * Replaces any earlier LoadShopInfoTask, so rapid rescans keep only the newest task
     * referenced.
     */
    private void loadShopDetail(String shopId) {
        AppUtils.cancelTasks(true, mShopDetailTask);
        mShopDetailTask = new LoadShopInfoTask(this, shopId);
        mShopDetailTask.execute("");
    }

    private void initBeepSound() {
        // Binds the hardware volume keys to the music stream, which is also the stream the beep
        // plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (playBeep && soundPool == null) {
            try {
                // A pool with a single stream is enough for the one beep sound. The id returned by
                // load is kept in beep for play(). A failure is only printed, which leaves
                // soundPool null and the beep silent.
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
                beep = soundPool.load(this, R.raw.beep, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void playBeepSoundAndVibrate() {
        if (playBeep && soundPool != null) {
            // Plays at full left and right volume with priority 1, no loop and rate 1.0.
            soundPool.play(beep, 1, 1, 1, 0, 1.0f);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Opens the profile with an explicit Intent and a "userId1" extra rather than
     * PersonalHomePageActivity.getLaunchIntent, then finishes the scanner.
     */
    final void goToPersonalHomePage(String userId) {
        Intent intent = new Intent(this, PersonalHomePageActivity.class);
        intent.putExtra("userId1", userId);
        startActivity(intent);
        finish();
    }

}
