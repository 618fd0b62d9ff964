package com.cyvirix.kubang.bean;

import java.util.Map;

/** A red-packet module of a chat (HongBaoResponse.data, Gson-parsed); ext holds extra page parameters. */
public class HongBao {
	public String type;
	public String url;
	public String title;
	public String content;
	public String imageUrl;
	public Map<String, String> ext;

	public Map<String, String> getExtMap() {
		return ext;
	}
}
