/*
 * Parses a JavaScript-supplied parameter string once, through StringUtils.parseParams, into a
 * key-value map. It then serves the PushAction fields by looking up fixed keys in that map.
 */
package com.cyvirix.kubang.views;

import java.util.Map;

import com.cyvirix.kubang.utils.PushAction;
import com.cyvirix.kubang.utils.StringUtils;

/**
 * javascriptJs调用参数封装
 * 
 */
public class JsParams implements PushAction {
	/** javascript传入参数 */
	private Map<String, String> params = null;


	public JsParams(String param) {

		params = StringUtils.parseParams(param);
	}

	@Override
	public int getFunType() {
		// A missing or non-numeric function_type makes Integer.valueOf throw. The exception is
		// printed and 0 is returned, the same as for a null map; for example, "12" gives 12.
		try {

			if (params != null)
				return Integer.valueOf(params.get("function_type"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public String getWapUrl() {
		if (params != null)
			return params.get("wap_url");
		return null;
	}

	@Override
	public String getUserId() {
		if (params != null)
			return params.get("userId");
		return null;
	}

	@Override
	public String getProviderId() {
		if (params != null)
			return params.get("providerid");
		return null;
	}

	@Override
	public String getHxId() {
		if (params != null)
			return params.get("hxId");
		return null;
	}

	@Override
	public String getGameId() {
		// Unlike the getters above, a null map yields an empty string here, not null, though a
		// missing key still yields null.
		return params!=null?params.get("gameId"):"";
	}

	@Override
	public String getTopicId() {
		return params!=null?params.get("topicId"):"";
	}

	/**
	 * Always returns null; no comment ID map is carried.
	 */
	@Override
	public Map getcommentID() {
		return null;
	}

}
