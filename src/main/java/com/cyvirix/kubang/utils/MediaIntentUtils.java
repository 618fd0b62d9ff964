/*
 * Helpers that launch other apps through intents (SMS composer, camera, gallery picker, system
 * crop) and that copy streams or raw resources to files. Results of the launched activities come
 * back to the calling activity under the request codes passed in. A failure to find a handler is
 * shown as a toast, except in sendSms, which lets the exception propagate.
 */
package com.cyvirix.kubang.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MediaIntentUtils {
	/**
	 * Verify that the app is installed.
	 * 
	 * @param context
	 *            the context used to query the package manager.
	 * @param packageName
	 *            the name of the app package.
	 * @return <code>true</code> if the app is installed, <code>false</code>
	 *         otherwise.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean isInstalled = false;
		PackageInfo packageInfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			// Any installed package returns info here; an unknown name throws
			// NameNotFoundException, which is printed and leaves the result false.
			packageInfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			isInstalled = true;
		}
		return isInstalled;
	}

	/**
	 * Perform an action to start a Activity for an existing SMS App on the
	 * device, allow the user to send SMS.
	 * 
	 * @param context
	 *            the Context that requesting to send SMS.
	 * @param phoneNumber
	 *            the phone number of the SMS recipient.
	 * @param message
	 *            the text body of the message.
	 */
	public static void sendSms(Context context, String phoneNumber,
			String message) {
		String uriStr = null;
		// With no number the URI is a bare "smsto:", leaving the recipient for the user to fill
		// in.
		if (phoneNumber != null) {
			uriStr = "smsto:" + phoneNumber;
		} else {
			uriStr = "smsto:";
		}
		Uri smsUri = Uri.parse(uriStr);
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
		smsIntent.putExtra("sms_body", message);
		// No catch here: if no app handles SENDTO, ActivityNotFoundException reaches the caller.
		context.startActivity(smsIntent);
	}
	
	public static void copyStream(InputStream source, File destFile) throws IOException{
		FileOutputStream fos = new FileOutputStream(destFile);
		try {
			// Copies in 512-byte chunks until read returns -1. Both streams are closed afterward,
			// and the output is closed even if closing the source throws.
			byte[] buf = new byte[512];
			int readCount = -1;
			while((readCount = source.read(buf))!=-1){
				fos.write(buf, 0, readCount);
			}
		} finally {
			try {
				source.close();
			} finally {
				fos.close();
			}
		}
	}
	
	public static void copyRawResource(Context ctx, int sourceId, String dest, boolean forceReplace) throws IOException{
		File destFile = new File(dest);
		boolean canCopy = false;
		// Copies only into a file this call has just created. An existing file is left alone
		// unless forceReplace is set, and a failed createNewFile skips the copy.
		if(!destFile.exists()){
			destFile.getParentFile().mkdirs();
			canCopy = destFile.createNewFile();
		}else if(forceReplace){
			destFile.delete();
			canCopy = destFile.createNewFile();
		}
		if(canCopy){
			InputStream is = ctx.getResources().openRawResource(sourceId);
			copyStream(is, destFile);
		}
	}

	public static File captureImage(Activity activity,int requestCode,String destDirectory){
		// Without mounted external storage the user gets a toast and null is returned.
		if (!CommonUtils.isSdCardMounted()) {
			ToastUtils.show("未找到外部存储设备");
			return null;
		}
		try {
			Intent imageCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The name comes from the current time plus a suffix after the extension, so every
			// name ends in ".jpgkzhuo".
			String imageFile = DateFormat.format("yyyyMMdd_hhmmss",Calendar.getInstance(Locale.CHINA)) + ".jpg"+"kzhuo";
			File image = new File(destDirectory,imageFile);
			imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
			activity.startActivityForResult(imageCapture,requestCode);
			// Returned as soon as the camera is launched; the file exists only once the camera app
			// writes to it.
			return image;
		} catch (ActivityNotFoundException e) {
			ToastUtils.show("未找到相机程序");
			e.printStackTrace();
		}
		return null;		
	} 
	
	public static void pickImage(Activity activity,int resultImage){
		try {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),resultImage);
		} catch (Exception e) {
			ToastUtils.show("未找到相应程序");
			e.printStackTrace();
		}
	}

	/**
	 * Crops to a 1:1 square of 450x450 pixels.
	 */
	public static void cropSquareImage(Activity activity,Uri uri,int resultCode,Uri dest){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 450);
		intent.putExtra("outputY", 450);
		intent.putExtra("return-data", false);
		// 裁剪结果写入 dest，而不是通过 intent 返回
		intent.putExtra("output", dest);
		// Asks for JPEG output, passed as the enum's name string.
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		try {
			activity.startActivityForResult(intent, resultCode);
		} catch (Exception e) {
				try {
					ToastUtils.show("未找到相关应用");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				e.printStackTrace();
			}
	}
	
	public static void cropBannerImage(Activity activity,Uri uri,int resultCode,Uri dest){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 720);
		intent.putExtra("aspectY", 350);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 350);
		intent.putExtra("return-data", false);
		// 裁剪结果写入 dest，而不是通过 intent 返回
		intent.putExtra("output", dest);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		try {
			activity.startActivityForResult(intent, resultCode);
		} catch (Exception e) {
				try {
					ToastUtils.show("未找到相关应用");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				e.printStackTrace();
			}
	}
	
	public static List<Camera.Size> getSupportedPreviewSizes2(Camera camera){
		// Reads the camera's current parameters, so the camera must already be open.
		return camera.getParameters().getSupportedPreviewSizes();
	}
	

}
