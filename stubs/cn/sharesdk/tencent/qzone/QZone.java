// Stand-in for the ShareSDK share library: the QZone share target (client not installed).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
	public static final String NAME = "QZone";

	public String getName() { return NAME; }

	public static class ShareParams extends Platform.ShareParams {
	}
}
