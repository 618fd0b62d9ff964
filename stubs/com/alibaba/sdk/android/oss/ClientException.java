// Stand-in for the Aliyun OSS SDK: a failure on this side (e.g. the file could not be read).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
	public ClientException(String message) { super(message); }
	public ClientException(Throwable cause) { super(cause); }
}
