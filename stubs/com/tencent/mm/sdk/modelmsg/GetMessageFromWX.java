// Stand-in for the WeChat SDK: the GetMessageFromWX message (type 3).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class GetMessageFromWX {
	public static class Req extends BaseReq {
		public Req() {
		}

		public Req(Bundle b) { fromBundle(b); }

		public int getType() { return 3; }
	}
}
