// Stand-in for the Aliyun OSS SDK: base of requests.
package com.alibaba.sdk.android.oss.model;

public class OSSRequest {
}
