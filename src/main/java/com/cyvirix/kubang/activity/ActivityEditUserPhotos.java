/*
 * Lets the user set an avatar and up to seven more profile photos in a grid of eight image slots,
 * then moves on to the tag screen. Tapping a slot sets isUploadAvatar and opens a bottom dialog
 * whose camera, gallery and cancel buttons route back into onClick. The chosen source is started
 * through PhotoIntents, and its result returns through onActivityResult to doPhoto. Avatar images
 * are cropped into avatarTempUri and uploaded by UploadAvatarTask2; other photos go straight to
 * UploadImageTask as a file path. refreshPhotos redraws the slots from the saved user_icon
 * preference and mUploadImgBeans.
 */
package com.cyvirix.kubang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnLongClick;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.bean.UploadImgBean;
import com.cyvirix.kubang.utils.BitmapCacheUtils;
import com.cyvirix.kubang.utils.DialogViewFactory;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.PhotoIntents;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.kubang.prefs.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传头像，照片
 */
public class ActivityEditUserPhotos extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Both codes come back as requestCode in onActivityResult and pick the branch in doPhoto, so
     * they must stay distinct from each other and from CODE_CROPSUCCESS.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;// 使用照相机
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;// 从相册选取

    /**
     * Request code for the crop step, used only for avatar images; its result is read from
     * avatarTempUri rather than from the returned Intent.
     */
    public final int CODE_CROPSUCCESS = 65027;
    @ViewInject(R.id.iv_topbar_leftimage)
    private ImageView iv_topbar_leftimage;

    @ViewInject(R.id.iv_photo1)
    private ImageView iv_photo1;

    @ViewInject(R.id.iv_photo2)
    private ImageView iv_photo2;

    @ViewInject(R.id.iv_photo3)
    private ImageView iv_photo3;

    @ViewInject(R.id.iv_photo4)
    private ImageView iv_photo4;

    @ViewInject(R.id.iv_photo5)
    private ImageView iv_photo5;

    @ViewInject(R.id.iv_photo6)
    private ImageView iv_photo6;

    @ViewInject(R.id.iv_photo7)
    private ImageView iv_photo7;

    @ViewInject(R.id.iv_photo8)
    private ImageView iv_photo8;
    @ViewInject(R.id.bt_next_step)
    private Button bt_next_step;

    @ViewInject(R.id.tv_title_bar_title)
    private TextView tv_title_bar_title;

    /**
     * Built in initView in slot order, so index 0 is the avatar slot and indices 1 to 7 hold
     * photos; refreshPhotos and getClickedPos both rely on this order.
     */
    private ImageView[] imageViews;

    /**
     * Photos drawn from slot 1 on, one bean per slot: bean i is shown in slot i+1, and deletePos
     * indexes this list.
     */
    List<UploadImgBean> mUploadImgBeans = new ArrayList<UploadImgBean>();

    @ViewInject(R.id.photos_container)
    private LinearLayout photos_container;

    private AlertDialog dialog;
    ProgressDialog pDialog;

    /**
     * Set by takePhoto to the file the camera writes to; doPhoto reads it when the camera result
     * arrives and skips the upload while it is null.
     */
    private File photoFile;

	/* 裁剪后头像的保存位置 */

    private Uri avatarTempUri = Uri.parse("file:///sdcard/temp.jpg");

    /**
     * Last view passed to onClick or onLongClick, including the dialog buttons; getClickedPos
     * compares against it, so it must be set before that call.
     */
    private View clickedView;
    /**
     * Decides, when a result reaches doPhoto, between crop-then-avatar upload and plain photo
     * upload; set when a slot is tapped and cleared once the avatar upload starts.
     */
    private boolean isUploadAvatar;// 上传头像的标志

    /**
     * Kept so a new upload can cancel the previous one through TaskUtils.cancelTask before
     * starting.
     */
    private UploadImageTask uploadTask;
    private UploadAvatarTask2 uploadAvatarTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, which looks up the annotated views in
        // it; initView must run before initData because refreshPhotos indexes imageViews.
        setContentView(R.layout.activity_editsafety);
        setTranslucentStatus();
        ViewUtils.inject(this);
        tv_title_bar_title.setText("填写资料");
        initView();
        initData();
    }


    /**
     * 方法说明：开始UserTagActivity
     */
    public void startNextActivity() {
        Intent intent = new Intent(this, EditUserTagActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * setContentView comes after show() because showing an AlertDialog installs its own layout,
     * which would replace content set earlier. The three buttons are looked up again on each call,
     * and all of them report to this activity's onClick, which tells them apart by id.
     */
    private void addPhoto() {
        final View dlgView = DialogViewFactory.inflateLayout(R.layout.dialog_addphoto);
        dialog.show();
        dialog.setContentView(dlgView);

        selectCameraPhoto = (LinearLayout) dlgView.findViewById(R.id.selectCameraPhoto);
        selectPhonePhoto = (LinearLayout) dlgView.findViewById(R.id.selectPhonePhoto);
        cancel = (LinearLayout) dlgView.findViewById(R.id.cancel);

        selectCameraPhoto.setOnClickListener(this);
        selectPhonePhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);
        Window dlgWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dlgWindow.getAttributes();
        // The dialog window is drawn 90% opaque and pinned to the bottom edge with no offset.
        lp.alpha = 0.9f;
        dlgWindow.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = 0;
        dlgWindow.setAttributes(lp);
    }

    /**
     * Reassigned in addPhoto each time the dialog opens.
     */
    LinearLayout selectCameraPhoto;
    LinearLayout selectPhonePhoto;
    LinearLayout cancel;
    private void addTouXiang() {
        addPhoto();
    }


    /**
     * @param source 0 拍照片选择 ，1 相册选择
     */
    private void choosePicture(int source) {
        // Any value other than 0 picks from the gallery.
        if (source == 0)
            takePhoto(this);
        else
            pickPhoto();
    }

    /**
     * Handles a successful result for the three known request codes and returns true for them,
     * false for any other; onActivityResult ignores the return value. Camera and gallery images go
     * to the crop step when isUploadAvatar is set, otherwise straight to UploadImageTask.
     */
    private boolean doPhoto(int requestCode, Intent data) {
        switch (requestCode) {
            case SELECT_PIC_BY_TACK_PHOTO:
                if (photoFile != null) {
                    if (isUploadAvatar) {
                        PhotoIntents.startCrop(this, Uri.fromFile(photoFile), CODE_CROPSUCCESS, avatarTempUri);
                    } else {
                        // Cancels any upload still running, so only the newest picture is sent.
                        TaskUtils.cancelTask(true, uploadTask);
                        uploadTask = new UploadImageTask(this);
                        uploadTask.execute(photoFile.getAbsolutePath());
                    }
                }
                return true;
                case SELECT_PIC_BY_PICK_PHOTO: // 相册选取
                // A gallery result without an Intent or without a Uri only shows an error toast
                // and still counts as handled.
                if (data == null) {
                    Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    return true;
                }

                final Uri photoUri = data.getData();
                if (photoUri == null) {
                    Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                    return true;
                }

                //uri转path
                if (isUploadAvatar) {
                    PhotoIntents.startCrop(this, photoUri, CODE_CROPSUCCESS, avatarTempUri);
                } else {
                    String filepath = null;
                    Cursor cursor = null;
                    try {
                        // Resolves the content Uri to a file path through the MediaStore DATA
                        // column; if no cursor comes back or the column is null, the Uri's own
                        // path is used instead, as for a file Uri.
                        String[] fields = new String[]{MediaStore.Images.Media.DATA};
                        cursor = getContentResolver().query(photoUri,fields, null, null, null);
                        if(cursor != null)
                        {
                            int column_index = cursor.getColumnIndexOrThrow(fields[0]);
                            cursor.moveToFirst();
                            filepath = cursor.getString(column_index);
                            cursor.close();
                        }
                        if (filepath == null) {
                            filepath = photoUri.getPath();
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // Uploads only paths ending in .png, .jpg or .jpeg, written all lower or all
                    // upper case (so .Jpg is rejected); any other path shows a format toast.
                    if (filepath != null
                            && (filepath.endsWith(".png")
                            || filepath.endsWith(".PNG")
                            || filepath.endsWith(".jpg")
                            || filepath.endsWith(".JPG")) || filepath.endsWith(".jpeg") || filepath.endsWith(".JPEG")) {
                        TaskUtils.cancelTask(true, uploadTask);
                        uploadTask = new UploadImageTask(this);
                        uploadTask.execute(filepath);
                    } else {
                        Toast.makeText(this, "选择图片格式不正确", Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            case CODE_CROPSUCCESS: // 裁剪图片
                // The cropped image is read back from avatarTempUri's path, not from data.
                uploadAvatar(avatarTempUri.getPath());
                return true;

        }
        return false;
    }

    private void initData() {
        refreshPhotos();
    }

    private void initView() {
        iv_topbar_leftimage.setOnClickListener(this);
        dialog = new AlertDialog.Builder(this).create();

        imageViews = new ImageView[]{iv_photo1, iv_photo2, iv_photo3, iv_photo4, iv_photo5, iv_photo6, iv_photo7, iv_photo8};
    }

    private void pickPhoto() {
        PhotoIntents.startPickPhoto(this, SELECT_PIC_BY_PICK_PHOTO);
    }

    /*
     * 刷新照片
     */
    final void refreshPhotos() {
        // With an avatar saved, slot 0 shows it and enables the next button, slots 1..n show the n
        // thumbnails, slot n+1 shows the add icon, and later slots are disabled and blank; e.g.
        // with 3 photos, slots 1 to 3 are thumbnails, 4 is the add icon and 5 to 7 are disabled.
        // Without an avatar only slot 0 is enabled, showing the add icon.
        String userIcon = PreferenceUtils.getString(ActivityEditUserPhotos.this, "user_icon");
        // 8 is the length of imageViews; with 7 or more beans no add slot is drawn.
        for (int i = 0; i < 8; i++) {
            if (!TextUtils.isEmpty(userIcon)) {
				/*设置第一张图片头像*/
                if (i == 0) {
                    bt_next_step.setEnabled(true);
                    imageViews[i].setEnabled(true);
                    imageViews[i].setScaleType(ScaleType.CENTER_CROP);
                    ImageLoader.display(userIcon, imageViews[i], R.drawable.default_avatar);
                } else if (i < mUploadImgBeans.size() + 1) {
                    UploadImgBean uploadImgBean = mUploadImgBeans.get(i - 1);

                    imageViews[i].setEnabled(true);
                    imageViews[i].setScaleType(ScaleType.CENTER_CROP);
                    ImageLoader.display(uploadImgBean.getImageThbUrl(), imageViews[i], R.drawable.default_avatar);

                } else if (i == mUploadImgBeans.size() + 1) {
                    imageViews[i].setEnabled(true);
                    imageViews[i].setScaleType(ScaleType.CENTER_INSIDE);
                    imageViews[i].setImageResource(R.drawable.addtupian_edit);
                } else {
                    imageViews[i].setEnabled(false);
                    imageViews[i].setImageBitmap(null);
                }
            } else {
				/*设置第一张图片＋号*/
                if (i == 0) {

                    imageViews[i].setEnabled(true);
                    imageViews[i].setScaleType(ScaleType.CENTER_INSIDE);
                    imageViews[i].setImageResource(R.drawable.addtupian_edit);
                } else {
                    imageViews[i].setEnabled(false);
                    imageViews[i].setImageBitmap(null);
                }
            }
        }
    }

    /**
     * 保存图片到缓存目录
     *
     * @param url
     * @param bitmap
     */
    final void saveBitmapToCacheDir(String url, Bitmap bitmap) {
        try {
            //文件名
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            File cacheFile = BitmapCacheUtils.getCacheFile(fileName);
            BitmapCacheUtils.saveBitmap(cacheFile, bitmap);
        } catch (IOException e) {
            // The IOException is only logged; the caller gets no signal.
            e.printStackTrace();
        }
    }


    private void takePhoto(Activity ctx) {

        // Camera capture needs mounted external storage; otherwise a toast is shown and photoFile
        // keeps its previous value.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
            return;
        }

        // createPhotoFile receives SELECT_PIC_BY_TACK_PHOTO, so the result comes back through
        // doPhoto's camera branch, which reads the file kept here.
        photoFile = PhotoIntents.createPhotoFile(this, SELECT_PIC_BY_TACK_PHOTO, BitmapCacheUtils.cacheDir);
    }

    private void updateTouXiang() {
        addPhoto();
    }

    /**
     * @param avatarPath
     */
    private void uploadAvatar(String avatarPath) {
        // Any avatar upload still running is cancelled first.
        TaskUtils.cancelTask(true, uploadAvatarTask);
        uploadAvatarTask = new UploadAvatarTask2(this);
        uploadAvatarTask.execute(avatarPath);
        // Clearing the flag right after the start means later picks count as plain photos until
        // slot 1 is tapped again.
        isUploadAvatar = false;
    }

    /**
     * Finds clickedView by identity in imageViews and returns its slot index, or -1 for any other
     * view, such as the next button.
     */
    public int getClickedPos() {
        for (int i = 0; i < imageViews.length; i++) {
            if (clickedView == imageViews[i]) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 方法说明：Activity返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored; an exception thrown while handling a result
        // becomes a toast so the activity keeps running.
        if (resultCode == RESULT_OK) {
            try {
                doPhoto(requestCode, data);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "图片获取错误", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The annotation binds the slots and the next button through ViewUtils; the top-bar back image
     * and the dialog buttons are registered with setOnClickListener and reach the same method.
     */
    @OnClick(value = {R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3, R.id.iv_photo4, R.id.iv_photo5, R.id.iv_photo6,
            R.id.iv_photo7, R.id.iv_photo8, R.id.bt_next_step})
    @Override
    public void onClick(View v) {
        clickedView = v;
        switch (v.getId()) {
            case R.id.iv_topbar_leftimage:
                finish();
                break;
            case R.id.iv_photo1:
                // Slot 1 always goes to the avatar flow, whether it is empty or filled.
                isUploadAvatar = true;
                addTouXiang();
                break;

            case R.id.iv_photo2:
            case R.id.iv_photo3:
            case R.id.iv_photo4:
            case R.id.iv_photo5:
            case R.id.iv_photo6:
            case R.id.iv_photo7:
            case R.id.iv_photo8:
                // With n photos, tapping slot n+1 (the add icon) starts a plain photo pick, and
                // tapping a filled slot asks to delete bean index minus one; e.g. with 2 photos,
                // slot 3 adds and slot 1 deletes bean 0.
                int clickedPos = getClickedPos();
                if (clickedPos == mUploadImgBeans.size() + 1) {
                    isUploadAvatar = false;
                    addPhoto();
                } else {
                    deletePhoto(clickedPos - 1);
                }

                break;
            case R.id.bt_next_step:
                startNextActivity();
                break;
            case R.id.selectCameraPhoto:
                choosePicture(0);//拍照片选择
                dialog.cancel();
                break;
            case R.id.selectPhonePhoto:
                choosePicture(1);//相册选择
                dialog.cancel();
                break;
            case R.id.cancel:
                dialog.cancel();
                break;

            default:
                break;
        }

    }

    /**
     * Index into mUploadImgBeans of the photo awaiting confirmation; the dialog listeners are
     * given only this activity, so they reach the index through this field.
     */
    int deletePos;// 删除图片的位置

    /**
     * 删除点击项
     *
     * @param pos
     */
    private void deletePhoto(int pos) {
        deletePos = pos;
        showDialog("取消", new DeleteCancelListener(this), "删除", new DeleteConfirmListener(this), "点击确定将删除这张图片", "提示");
    }

    DeleteImageTask deleteTask;

    /**
     * Slots 2–8 map to fixed indices 0–6, the same slot-minus-one rule that onClick uses. Returns
     * true, so the long press is reported as consumed.
     */
    @OnLongClick(value = {R.id.iv_photo1, R.id.iv_photo2, R.id.iv_photo3, R.id.iv_photo4, R.id.iv_photo5, R.id.iv_photo6,
            R.id.iv_photo7, R.id.iv_photo8})
    @Override
    public boolean onLongClick(View v) {
        clickedView = v;
        // Slots past the last photo, the add icon included, ignore long presses; e.g. with 2
        // photos, slot 3 returns at once, while slot 1 always passes and reopens the avatar
        // dialog.
        if (getClickedPos() > mUploadImgBeans.size()) {
            return true;
        }
        switch (v.getId()) {

            case R.id.iv_photo1:
                isUploadAvatar = true;
                updateTouXiang();
                break;
            case R.id.iv_photo2:
                deletePhoto(0);
                break;
            case R.id.iv_photo3:
                deletePhoto(1);
                break;
            case R.id.iv_photo4:
                deletePhoto(2);
                break;
            case R.id.iv_photo5:
                deletePhoto(3);
                break;
            case R.id.iv_photo6:
                deletePhoto(4);
                break;
            case R.id.iv_photo7:
                deletePhoto(5);
                break;
            case R.id.iv_photo8:
                deletePhoto(6);
                break;
            default:
                break;
        }
        return true;
    }

}
