// Stand-in for the Aliyun OSS SDK: base of results.
package com.alibaba.sdk.android.oss.model;

public class OSSResult {
	int statusCode;
	String requestId;

	public int getStatusCode() { return statusCode; }
	public String getRequestId() { return requestId; }
}
