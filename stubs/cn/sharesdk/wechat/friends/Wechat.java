// Stand-in for the ShareSDK share library: the Wechat share target (client not installed).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public String getName() { return NAME; }

	public static class ShareParams extends Platform.ShareParams {
	}
}
