// Stand-in for the app's storage helper library: makes the storage client from temporary credentials (kept as the current client).
package com.oss;

import com.alibaba.sdk.android.oss.LocalOSS;
import com.alibaba.sdk.android.oss.OSS;

public class ObjectKeyGenerator {
	public static OSS createOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
		OSS client = new LocalOSS();
		com.upload.ObjectKeyGenerator.getInstance().setClient(client);
		return client;
	}
}
