// Stand-in for the Aliyun OSS SDK: upload of a local file to bucket/key.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class ResumableUploadRequest extends OSSRequest {
	private final String bucketName, objectKey, uploadFilePath;
	private OSSProgressCallback<ResumableUploadRequest> progressCallback;

	public ResumableUploadRequest(String bucketName, String objectKey, String uploadFilePath) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.uploadFilePath = uploadFilePath;
	}

	public String getBucketName() { return bucketName; }
	public String getObjectKey() { return objectKey; }
	public String getUploadFilePath() { return uploadFilePath; }
	public void setProgressCallback(OSSProgressCallback<ResumableUploadRequest> c) { progressCallback = c; }
	public OSSProgressCallback<ResumableUploadRequest> getProgressCallback() { return progressCallback; }
}
