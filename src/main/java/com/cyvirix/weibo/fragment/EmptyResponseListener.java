/*
 * Volley success listener that discards the reply body without touching the fragment or any UI.
 */
package com.cyvirix.weibo.fragment;

class EmptyResponseListener implements com.android.volley.Response.Listener<String> {
	final BaseWeiboListFragment fragment;
	EmptyResponseListener(BaseWeiboListFragment fragment) {
	  this.fragment = fragment;
	}
	@Override
	public void onResponse(String response) {}
       }
