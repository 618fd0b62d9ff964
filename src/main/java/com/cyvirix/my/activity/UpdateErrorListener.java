/*
 * Volley error callback for the activity's request. Any failure shows the connection-failed string
 * and dismisses the activity's progress dialog, without inspecting the error itself.
 */
package com.cyvirix.my.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * 修改资料请求失败的回调
 * 
 * 
 */
  class UpdateErrorListener implements Response.ErrorListener {
	  final XiuGaiMyInfoActivity activity;
	  UpdateErrorListener(XiuGaiMyInfoActivity activity){
		  this.activity=activity;
	  }
		@Override
		public void onErrorResponse(VolleyError error) {
			ToastUtils.show(R.string.connection_server_failed);
			activity.dismissProgressDialog();
		}
	}
