// Stand-in for the ShareSDK share library: the QQ share target (client not installed).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public String getName() { return NAME; }

	public static class ShareParams extends Platform.ShareParams {
	}
}
