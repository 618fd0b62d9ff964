/*
 * One danmu message. Its text fields are final: content, avatar URL, user, nickname, duration in
 * seconds as a string, and tag. Optional ad data, a highlight flag and a JSON payload can be set
 * afterwards. The PushAction getters read the jump target from the JSON payload. hashCode comes
 * from the ad id when an ad is attached, otherwise from content, icon URL and user id, and is
 * cached after the first call.
 */
package com.cyvirix.danmu;

import com.cyvirix.ad.AdData;
import com.cyvirix.kubang.utils.PushAction;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public final class DanmuItem implements PushAction {
	public static final LinkedList<DanmuItem> allItems = new LinkedList<DanmuItem>();
	private int hashCache = 0;
	public final String content;
	public final String iconUrl;
	public final String userId;
	public final String nickname;
	public final String duration;// 弹幕显示的时间
	public final String tag;
	public JSONObject json;

	public AdData adItem;// 可空
	public boolean highlighted = false;// 是否高亮

	public DanmuItem() {
		this.content = null;
		this.iconUrl = null;
		this.userId = null;
		this.nickname = null;
		this.duration = null;

		this.tag = null;
	}

	public DanmuItem(String iconUrl, String userId, String content,
			String duration, String nickname, String tag) {
		this.content = content;
		this.iconUrl = iconUrl;
		this.userId = userId;
		this.nickname = nickname;
		this.duration = duration;

		this.tag = tag;
	}

	/**
	 * DanmuItemView uses this as the BitmapCache key. toString is not overridden here, so the key
	 * is the class name plus the hex form of hashCode().
	 */
	public String describe() {
		return this.toString();
	}

	@Override
	public int hashCode() {
		// Zero also means "not computed", so a hash that really is 0 is recomputed on every call.
		// Attaching an ad after the first call does not change the cached value.
		if (hashCache == 0) {
			if (this.hasAdItem()) {
				hashCache = getAdItem().getAdId().hashCode();
			} else {
				// Concatenation turns null fields into "null", so null parts still hash without
				// throwing. For example, "hi", null and "7" hash as "hinull7".
				hashCache = (this.content + this.iconUrl + this.userId)
						.hashCode();
			}
		}
		return hashCache;
	}

	// 跳转信息
	@Override
	public int getFunType() {
		// Returns -1 when no JSON is set. The getters below dereference json directly, so they
		// need it to be set first.
		return json == null ? -1 : json.optInt("type");
	}

	@Override
	public String getWapUrl() {
		return json.optString("wapUrl");
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getProviderId() {
		return json.optString("providerId");
	}

	@Override
	public String getHxId() {
		return json.optString("hxId");
	}

	@Override
	public String getGameId() {
		return json.optString("gameId");
	}

	@Override
	public String getTopicId() {
		return json.optString("topicId");
	}

	@Override
	public Map getcommentID() {
		return null;
	}

	public void setAdItem(AdData adItem) {
		this.adItem = adItem;
	}

	public AdData getAdItem() {
		return adItem;
	}

	public boolean hasAdItem() {
		return this.adItem != null;
	}

	public String getDuration() {
		return duration;
	}

}
