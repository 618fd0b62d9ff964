// Stand-in for the Aliyun OSS SDK: the object storage client.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

public interface OSS {
	OSSAsyncTask<ResumableUploadResult> asyncResumableUpload(ResumableUploadRequest request,
			OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> callback);

	String presignPublicObjectURL(String bucketName, String objectKey);
}
