// Stand-in for the WeChat SDK: a request sent to or from WeChat.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;
	public String openId;

	public abstract int getType();

	public void fromBundle(Bundle b) {
		transaction = b.getString("_wxapi_basereq_transaction");
		openId = b.getString("_wxapi_basereq_openid");
	}

	public boolean checkArgs() { return true; }
}
