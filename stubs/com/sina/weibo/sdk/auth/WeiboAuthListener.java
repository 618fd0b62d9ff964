// Stand-in for the Weibo SDK: receives the outcome of a sign-in: onComplete(Bundle) done, onCancel() cancelled, onWeiboException failed.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	void onComplete(Bundle values);
	void onCancel();
	void onWeiboException(WeiboException e);
}
