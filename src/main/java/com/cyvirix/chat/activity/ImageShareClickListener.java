/*
 * Handles the three buttons of ShowBigImageActivity's image share dialog. One saves filePath into
 * the saved-images folder. One sends it to a chosen friend through SelectPersonActivity. One
 * shares it through ShareRiceToGroupActivity. Each acting branch dismisses the dialog, and the two
 * sharing branches pass the image path as the ImgMsg extra. isGif sets the extension used when
 * saving, and for the sharing branches it replaces the source path with a .gif copy.
 */
package com.cyvirix.chat.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyvirix.choufan.activity.ShareRiceToGroupActivity;
import com.cyvirix.choufan.activity.ShredGroupType;
import com.cyvirix.group.activity.SelectPersonActivity;
import com.cyvirix.group.activity.SelectPersonMode;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.StorageUtils;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.io.File;

/**
 * 图片分享对话框的点击事件监听器
 */
class ImageShareClickListener implements View.OnClickListener {
    final ShowBigImageActivity activity;
    final String filePath;
    final boolean isGif;

    ImageShareClickListener(ShowBigImageActivity activity, String filePath, boolean isGif) {
        this.activity = activity;
        this.filePath = filePath;
        this.isGif = isGif;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:// 保存到相册
                // The saved name is the source's base name plus an extension: .gif for GIFs,
                // otherwise fileName's last extension, otherwise .jpg.
                String currentFileName = StorageUtils.getBaseName(filePath);
                if (isGif){
                    currentFileName = currentFileName + ".gif";
                } else {
                    // Example: if getBaseName returns abc and fileName is photo.v2.png,
                    // lastIndexOf takes the final dot and gives abc.png; a fileName without a dot
                    // gives abc.jpg.
                    if (!TextUtils.isEmpty(activity.fileName) && activity.fileName.contains("."))
                        currentFileName = currentFileName + activity.fileName.substring(activity.fileName.lastIndexOf("."));
                    else currentFileName = currentFileName + ".jpg";
                }
                // savedImageDir is joined by plain concatenation, so it must end with a separator.
                String newFilePath = StorageUtils.savedImageDir + currentFileName;
                if (StorageUtils.copyFile(filePath, newFilePath)) {
                    // Only a successful copy is passed to scanMediaFile; success and failure each
                    // show their own toast.
                    StorageUtils.scanMediaFile(activity.getApplicationContext(), newFilePath);
                    ToastUtils.show("\u56fe\u7247\u6210\u529f\u4fdd\u5b58\u5230\u76f8\u518c");
                } else
                    ToastUtils.show("\u56fe\u7247\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25");
                // The dialog closes whether the save succeeded or not.
                activity.imgShareDialog.dismiss();
                break;
            case R.id.btn_choose_photo: // 分享给好友

                // 动图
                String toSharePath = filePath;
                // A GIF is copied beside the source with a ".gif" suffix before sharing. filePath
                // keeps pointing to the original, which stays in place.
                if (isGif){
                    File oldFile = new File(filePath);
                    LogUtils.log("liming", "oldFile.getAbsolutePath()=" + oldFile.getAbsolutePath());
                    LogUtils.log("liming", "filename=" + activity.fileName);
                    File newFile = new File(filePath + ".gif");
                    StorageUtils.copyFile(filePath, newFile.getAbsolutePath());
                    LogUtils.log("liming", "newFile.getAbsolutePath()=" + newFile.getAbsolutePath());
                    toSharePath = newFile.getAbsolutePath();
                }

                // Opens SelectPersonActivity in image-share mode with the arguments 1, null, null
                // and -1; the path travels separately as ImgMsg.
                Intent friendIntent = SelectPersonActivity.getLaunchIntent(activity, SelectPersonMode.SHAREIMG, 1,
                        null, null, -1);
                friendIntent.putExtra("ImgMsg", toSharePath);
                activity.startActivity(friendIntent);
                activity.imgShareDialog.dismiss();
                break;
            case R.id.btn_cancel: // 分享到米友圈
                // 动图
                String toShareFriendPath = filePath;
                // Same ".gif" copy as for sharing to friends.
                if (isGif){
                    File oldFile = new File(filePath);
                    LogUtils.log("liming", "oldFile.getAbsolutePath()=" + oldFile.getAbsolutePath());
                    LogUtils.log("liming", "filename=" + activity.fileName);
                    File newFile = new File(filePath + ".gif");
                    StorageUtils.copyFile(filePath, newFile.getAbsolutePath());
                    LogUtils.log("liming", "newFile.getAbsolutePath()=" + newFile.getAbsolutePath());
                    toShareFriendPath = newFile.getAbsolutePath();
                }

                // The group share screen is told the content kind by the SHREDGROUPIMG value in
                // the ShareType extra.
                Intent intent = new Intent(activity, ShareRiceToGroupActivity.class);
                intent.putExtra("ShareType", ShredGroupType.SHREDGROUPIMG.value());
                intent.putExtra("ImgMsg", toShareFriendPath);
                activity.startActivity(intent);
                activity.imgShareDialog.dismiss();
                break;
            // Other view ids do nothing and leave the dialog open.
            default:
                break;
        }
    }
}
