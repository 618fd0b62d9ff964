// Stand-in for the Aliyun OSS SDK: a finished upload (ETag = MD5 of the bytes, location = object URL).
package com.alibaba.sdk.android.oss.model;

public class ResumableUploadResult extends OSSResult {
	private final String bucketName, objectKey, eTag, location;

	public ResumableUploadResult(String bucketName, String objectKey, String eTag, String location, String requestId) {
		this.bucketName = bucketName;
		this.objectKey = objectKey;
		this.eTag = eTag;
		this.location = location;
		this.requestId = requestId;
		this.statusCode = 200;
	}

	public String getBucketName() { return bucketName; }
	public String getObjectKey() { return objectKey; }
	public String getETag() { return eTag; }
	public String getLocation() { return location; }
}
