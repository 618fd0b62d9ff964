// Stand-in for the app's upload helper library: keeps the current storage client and makes object keys.
package com.upload;

import com.alibaba.sdk.android.oss.OSS;

public class ObjectKeyGenerator {
	private static final ObjectKeyGenerator INSTANCE = new ObjectKeyGenerator();
	private volatile OSS client;

	public static ObjectKeyGenerator getInstance() { return INSTANCE; }

	public OSS getClient() { return client; }

	public void setClient(OSS client) { this.client = client; }

	/** An image key for the file at path. */
	public static String generate(String path) {
		return ObjectKeyUtils.getImageObjectKey(path);
	}
}
