/*
 * Volley error callback that only closes the owning fragment's progress dialog, showing no message
 * and leaving list state untouched.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BaseFetchErrorListener implements Response.ErrorListener {
	final BaseWeiboListFragment fragment;

	BaseFetchErrorListener(BaseWeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.dismissProgressDialog();
	}
}
