package com.cyvirix.kubang.bean;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A chat menu module (Gson-parsed). ext is set apart from the raw reply, and paseSubData reads it
 * as the given type.
 */
public class ChatMenudata {
	private String type;
	private String title;
	private String content;
	private String imageUrl;
	private String url;
	public transient JSONObject ext;

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	/** ext as the given type; null when there is none or it does not parse. */
	public <T> T paseSubData(Class<T> c) {
		try {
			return new Gson().fromJson(ext.toString(), c);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
