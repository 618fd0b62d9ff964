/*
 * Share callback that marks the activity's payment as successful when matched and, when parsing a
 * response, shows a confirmation dialog with the server's message or a default one. The dialog's
 * button is a PayResultClickListener that holds this callback and reaches the activity through it.
 */
package com.cyvirix.drarinor.activity;

import android.text.TextUtils;

import com.cyvirix.kubang.share2.ShareData;

import java.util.Map;

import org.json.JSONObject;

class PayResultCallback extends ShareData {

	final BuyManalActivity activity;
	
	PayResultCallback(BuyManalActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean matches(Object data) {
		
		// The success result is set before the superclass decides whether the data matches.
		activity.setPaySuccessResult();
		
		return super.matches(data);
	}

		@Override
		public boolean fromMap(Map<String, String> map) {
			
			return true;
		}

		@Override
		public Map<String, String> toMap() {
		
			return null;
		}

		@Override
		public boolean parseJson(JSONObject obj) {
			
			// A null object shows no dialog but is still passed on to the superclass.
			if (obj != null) {
				try {
					String msg = obj.optString("msg");
					// A missing or empty msg is replaced by the default text.
					if (TextUtils.isEmpty(msg)) {
						msg = "分享成功";
					}
					
					activity.showDialog("确定", new PayResultClickListener(this), null, null, msg, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			return super.parseJson(obj);
		}
		
}
