/*
 * Wraps one ad's JSON object and reads its fields on demand through the org.json opt getters, so a
 * missing key yields an empty string, zero or null instead of an exception. getAdType turns the
 * "adType" string into the numeric codes that AdViewFactory switches on. The PushAction getters
 * expose the jump target that the ad views pass to PushActionHandler when they are clicked.
 */
package com.cyvirix.ad;

import com.cyvirix.kubang.utils.PushAction;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdData implements PushAction, Serializable {
	public JSONObject data;

	public AdData(JSONObject data) {
		this.data = data;
	}

	/**
	 * Unknown or missing "adType" gives 0, for which AdViewFactory.create builds no view; for
	 * example "webview" gives 3.
	 */
	public int getAdType() {
		String adType = data.optString("adType");
		int ret = 0;
	
		if ("picture".equals(adType)) {
			ret = 1;
		} else if ("textPicture".equals(adType)) {
			ret = 2;
		} else if ("webview".equals(adType)) {
			ret = 3;
		}

		return ret;
	}

	public String getAdId() {
		return data.optString("id") + "";
	}

	public int getPosition() {
		return data.optInt("position");
	}

	/**
	 * Returns null rather than an empty array when "icons" is absent or not an array, so callers
	 * check both null and length.
	 */
	public String[] getIcons() {
		JSONArray icons = data.optJSONArray("icons");
		String ret[] = null;

		if (icons != null) {
			ret = new String[icons.length()];

			for (int i = 0; i < icons.length(); i++) {
				ret[i] = icons.optString(i);
			}
		}

		return ret;
	}

	/**
	 * A negative index, an index past the end, or missing icons all give null; the array is
	 * rebuilt from the JSON on each call.
	 */
	public String getIcon(int index) {
		String ret = null;
		String icons[] = getIcons();

		if (icons != null && index >= 0 && index < icons.length) {
			ret = icons[index];
		}

		return ret;
	}

	public String getTitle() {
		return data.optString("title");
	}

	public String getContent() {
		return data.optString("text");
	}

	public String getBtnText() {
		return data.optString("bText");
	}

	@Override
	public int getFunType() {
		return data.optInt("jumpType");
	}

	@Override
	public String getWapUrl() {
		return data.optString("wapUrl");
	}

	@Override
	public String getUserId() {
		return data.optString("userId");
	}

	@Override
	public String getHxId() {
		return data.optString("hxId");
	}

	@Override
	public String getProviderId() {
		return data.optString("providerId");
	}

	@Override
	public String getGameId() {
		return data.optString("gameId");
	}

	@Override
	public String getTopicId() {
		return data.optString("topicId");
	}

	@Override
	public Map getcommentID() {
		return null;
	}
}
