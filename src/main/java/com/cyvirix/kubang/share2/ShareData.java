/*
 * Base type for share payloads. Subclasses must convert to and from a string map, and matching,
 * JSON parsing and acceptance all return false unless overridden.
 */
package com.cyvirix.kubang.share2;

import java.util.Map;

import org.json.JSONObject;

public abstract class ShareData {
	public boolean matches(Object parent) {
		return false;
	}
	
	public abstract Map<String, String> toMap();
	public abstract boolean fromMap(Map<String, String> map) ;
	public boolean parseJson(JSONObject json) {
		return false;
	}
	public boolean accepts(Object value) {
		return false;
	}	
}
