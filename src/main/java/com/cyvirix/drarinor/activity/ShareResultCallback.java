/*
 * Share callback that treats a match as a completed payment and, when parsing a response, shows a
 * dialog with the server's message or a default one. Its dialog button is a
 * ShareResultClickListener that holds this callback.
 */
package com.cyvirix.drarinor.activity;

import android.text.TextUtils;

import com.cyvirix.kubang.share2.ShareData;

import java.util.Map;

import org.json.JSONObject;

class ShareResultCallback extends ShareData{

			final BuyManalActivity activity;
			
			ShareResultCallback(BuyManalActivity activity){
				this.activity = activity;
			}
			
	@Override
	public boolean matches(Object data) {
		// The success result is set before the superclass decides whether the data matches.
		activity.setPaySuccessResult();
		return super.matches(data);
	}

		@Override
		public boolean parseJson(JSONObject obj) {

			String msg = null;
			// A null object shows no dialog, and parseJson returns true in every case without
			// calling the superclass.
			if (obj != null) {
				msg = obj.optString("msg");
				if (TextUtils.isEmpty(msg)) {
					msg = "分享成功";
				}

					activity.showDialog("确定", new ShareResultClickListener(this), null, null, msg, null);

			}

			return true;
		}

		@Override
		public boolean fromMap(Map<String, String> map) {
			
			return true;
		}

		@Override
		public Map<String, String> toMap() {
			return null;
		}
	}
