// Stand-in for the ShareSDK share library: the WechatMoments share target (client not installed).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	public String getName() { return NAME; }

	public static class ShareParams extends Platform.ShareParams {
	}
}
