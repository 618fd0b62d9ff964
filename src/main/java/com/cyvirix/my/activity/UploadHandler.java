/*
 * Drives the activity's one-at-a-time image upload from messages posted after each attempt. A
 * success resets the retry count and uploads the next path in imageFilePaths, calling
 * updateUserInfo after the last one. An error shows a toast and retries the same image while
 * retry_times is below MAX_FAIL_TIMES.
 */
package com.cyvirix.my.activity;

import android.os.Handler;
import android.os.Message;

import com.upload.ObjectKeyGenerator;
import com.cyvirix.kubang.utils.ToastUtils;

class UploadHandler extends Handler{
	  final XiuGaiMyInfoActivity activity;
	  UploadHandler(XiuGaiMyInfoActivity xiuGaiMyInfoActivity) {
			this.activity = xiuGaiMyInfoActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case XiuGaiMyInfoActivity.AliCloud_upload_success:
					// 上传成功
					activity.retry_times = 0;
					activity.curOptImgIndex++;
					if (activity.curOptImgIndex < activity.imageFilePaths.size()) {
						// 继续上传下一张，全部图片上传后调用修改用户信息接口
						activity.uploadImage(activity.ossClient, activity.imageFilePaths.get(activity.curOptImgIndex));
					} else {	
						activity.updateUserInfo();
					}
					break;
				case XiuGaiMyInfoActivity.AliCloud_upload_Error:
					// 上传失败
					ToastUtils.show("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
					if (activity.retry_times < XiuGaiMyInfoActivity.MAX_FAIL_TIMES) {
						// 重新上传
						activity.uploadImage(ObjectKeyGenerator.getInstance().getClient(),
								activity.imageFilePaths.get(activity.curOptImgIndex));
						// Because each success resets retry_times, it counts failures since the
						// last success. Example with a limit of 3: errors seen at counts 0, 1 and
						// 2 retry, and the error at 3 stops the chain.
						activity.retry_times++;
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
