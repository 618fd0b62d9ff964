// Stand-in for the Weibo SDK (name as the code calls it): receives the outcome of a Weibo request.
package com.sina.weibo.sdk.net;

public interface h {
	void onComplete(String response);
	void onWeiboException(com.sina.weibo.sdk.b.c_2 e);
}
