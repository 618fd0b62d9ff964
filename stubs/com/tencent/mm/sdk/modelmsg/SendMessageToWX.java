// Stand-in for the WeChat SDK: the SendMessageToWX message (type 2).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
	public static class Resp extends BaseResp {
		public Resp() {
		}

		public Resp(Bundle b) { fromBundle(b); }

		public int getType() { return 2; }
	}
}
