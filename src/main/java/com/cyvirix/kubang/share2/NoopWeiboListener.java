/*
 * A Weibo request listener that ignores results; shareImageToWeibo uses it when the caller passes
 * none.
 */
package com.cyvirix.kubang.share2;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class NoopWeiboListener implements RequestListener {
	@Override
	public void onWeiboException(WeiboException e) {
	}
	@Override
	public void onComplete(String response) {
	}
}
