/*
 * Volley StringRequest whose getParams returns the map stored by the constructor, passed through
 * AppUtils.removeEmptyValues at the moment Volley requests it.
 */
package com.cyvirix.kubang.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class PostParamsRequestC extends StringRequest {
	final Map params;

	PostParamsRequestC(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map params) {
		super(method, url, listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return AppUtils.removeEmptyValues(params);
	}
}
