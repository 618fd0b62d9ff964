// Stand-in for the WeChat SDK: the ShowMessageFromWX message (type 4).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class ShowMessageFromWX {
	public static class Req extends BaseReq {
		public Req() {
		}

		public Req(Bundle b) { fromBundle(b); }

		public int getType() { return 4; }
	}
}
