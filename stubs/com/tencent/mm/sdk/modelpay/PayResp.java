// Stand-in for the WeChat SDK: the answer to a payment request (type 5).
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String prepayId, returnKey, extData;

	public PayResp() {
	}

	public PayResp(Bundle b) { fromBundle(b); }

	public int getType() { return 5; }

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		prepayId = b.getString("_wxapi_payresp_prepayid");
		returnKey = b.getString("_wxapi_payresp_returnkey");
		extData = b.getString("_wxapi_payresp_extdata");
	}
}
