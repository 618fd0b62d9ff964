// Stand-in for the WeChat SDK: an answer from WeChat, read from the extras of the intent it sends.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	public abstract int getType();

	public void fromBundle(Bundle b) {
		errCode = b.getInt("_wxapi_baseresp_errcode");
		errStr = b.getString("_wxapi_baseresp_errstr");
		transaction = b.getString("_wxapi_baseresp_transaction");
		openId = b.getString("_wxapi_baseresp_openId");
	}
}
