/*
 * Handles the three buttons of the image share dialog, all working from the local file at
 * originalUrl. Save copies the file into the saved-image folder and scans it. Share opens the
 * person picker in image-share mode, and the group button opens the group share screen. Both
 * sharing branches pass the path under the ImgMsg extra, switching to a ".gif"-suffixed copy when
 * isGif is set. Each handled button dismisses the activity's dialog.
 */
package com.cyvirix.my.activity;

import android.content.Intent;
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
 * 图片分享对话框的点击处理：保存到相册、分享给好友、分享到群
 * 
 */
  class PhotoWallShareListener implements View.OnClickListener {
	  final OpenPhotoWallActivity activity;
	  /**
	   * Despite the name, this is used as a local file path: it is wrapped in File and passed to
	   * copyFile.
	   */
	  final String originalUrl;
	  final boolean isGif;
	    PhotoWallShareListener(OpenPhotoWallActivity activity,
					String originalUrl, boolean isGif) {
			super();
			this.activity = activity;
			this.originalUrl = originalUrl;
			this.isGif = isGif;
		}

		@Override
 	public void onClick(View v) {

 		switch (v.getId()) {
 		
 		case R.id.save:
 			String imageName = StorageUtils.getBaseName(originalUrl);
 			// The saved name is the source's base name, so saving the same image twice targets the
 			// same destination path.
 			String savedPath = StorageUtils.savedImageDir+imageName;
 		if (StorageUtils.copyFile(originalUrl, savedPath)) {
				// Only a successful copy is scanned and reported as saved, while a failed copy
				// gets the other toast.
				StorageUtils.scanMediaFile(activity.getApplicationContext(), savedPath);
				ToastUtils.show("\u56fe\u7247\u6210\u529f\u4fdd\u5b58\u5230\u76f8\u518c");
			} else {
				ToastUtils.show("\u56fe\u7247\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25");
			}
 			activity.imgShareDialog.dismiss();	
 			break;
 		case R.id.share:
 			String sharedPath=originalUrl;
 			// GIFs are copied beside the source with a ".gif" suffix. originalUrl stays in place,
 			// and the copy's absolute path is what gets shared.
 			if(isGif){
				// gif文件加上.gif后缀再分享
 				File oldFile=new File(originalUrl);
 				LogUtils.debug("applog",  "oldFile.getAbsolutePath()="+oldFile.getAbsolutePath());
 				// Example: "/cache/abc" is copied to "/cache/abc.gif", and that absolute path is
 				// the one shared.
 				File newfile=new File( originalUrl + ".gif");
 				StorageUtils.copyFile(originalUrl, newfile.getAbsolutePath());
 				LogUtils.debug("applog",  "newFile.getAbsolutePath()="+newfile.getAbsolutePath());
 				sharedPath= newfile.getAbsolutePath();
 			}
			Intent selectIntent=SelectPersonActivity.getLaunchIntent(activity,
					SelectPersonMode.SHAREIMG, 1, null, null, -1);
			selectIntent.putExtra("ImgMsg", sharedPath);
			activity.startActivity(selectIntent);
 			activity.imgShareDialog.dismiss();	
 			break;
 		
 		case R.id.shred4group:
 			String   groupSharedPath=originalUrl;
 			// This is the same copy as the share branch. The group screen receives the copy's
 			// absolute path.
 			if(isGif){
 				File oldFile=new File(originalUrl);
 				LogUtils.debug("applog",  "oldFile.getAbsolutePath()="+oldFile.getAbsolutePath());
 				File newfile=new File( originalUrl + ".gif");
 				StorageUtils.copyFile(originalUrl, newfile.getAbsolutePath());
 				LogUtils.debug("applog",  "newFile.getAbsolutePath()="+newfile.getAbsolutePath());
 				groupSharedPath= newfile.getAbsolutePath();
 			}
 			Intent detailIntent= new Intent(activity, ShareRiceToGroupActivity.class);
 			// ShareType tells the group screen that the share carries an image.
 			detailIntent.putExtra("ShareType", ShredGroupType.SHREDGROUPIMG.value());	
		detailIntent.putExtra("ImgMsg", groupSharedPath);
		activity. startActivity(detailIntent);
 			activity.imgShareDialog.dismiss();	
 			break;
 		// Any other view id does nothing and leaves the dialog open.
 		default:
 			break;
 		}
 	}
	}
