package com.cyvirix.kubang.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Text helpers. */
public class StringUtils {

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/** Splits a code into groups of size characters with a space between: "123456" -> "123 456". */
	public static String formatGroups(String code, int size) {
		if (code == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < code.length(); i++) {
			if (i > 0 && i % size == 0) {
				sb.append(' ');
			}
			sb.append(code.charAt(i));
		}
		return sb.toString();
	}

	public static String formatCode(String code, int size) {
		return formatGroups(code, size);
	}

	public static String mask(String code, int size) {
		return formatGroups(code, size);
	}

	/** Digits of a phone number without a leading +86 / 86: "+86 138-0013-8000" -> "13800138000". */
	public static String formatPhoneNumber(String number) {
		if (number == null) {
			return "";
		}
		String digits = number.replaceAll("[^0-9]", "");
		if (digits.startsWith("86") && digits.length() == 13) {
			digits = digits.substring(2);
		}
		return digits;
	}

	/** Flat JSON object to a map of its values as text; null when the text is no JSON object. */
	public static Map<String, String> jsonToMap(String json) {
		try {
			JSONObject object = new JSONObject(json);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, object.optString(key));
			}
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Parameters given as a JSON object or as "k=v&k2=v2". */
	public static Map<String, String> parseParams(String param) {
		if (param == null) {
			return null;
		}
		String text = param.trim();
		if (text.startsWith("{")) {
			return jsonToMap(text);
		}
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
}
