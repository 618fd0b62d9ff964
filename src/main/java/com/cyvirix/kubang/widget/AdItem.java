/*
 * Carries one bubble entry: its text, an icon URL and a user id, plus an optional native ad and a
 * JSON object that backs the PushAction getters. When a native ad is set, the bubble view and the
 * icon preloader take the text and icon from the ad instead of from the plain fields. hashCode is
 * computed once and then cached. describe() is derived from that hash, so it also serves as the
 * bitmap cache key for a rendered bubble.
 */
package com.cyvirix.kubang.widget;

import com.cyvirix.ad.AdData;
import com.cyvirix.kubang.utils.PushAction;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * data class
 */
public final class AdItem implements PushAction {

    public final String iconUrl;
    public final String content;
    public final String footer;
    public final String userId;
    public final String subtitle;
    /**
     * When non-null, this replaces content and iconUrl for both rendering and preloading.
     */
    public AdData nativeAd;

    /**
     * Picks the ad bubble style, but only when no native ad is set.
     */
    public boolean showAsAd;
    /**
     * Backs the PushAction getters. Only getFunType checks it for null.
     */
    public JSONObject json;

    /**
     * Zero means the hash is not computed yet, so a real hash of zero is recomputed on every call.
     */
    private int cachedHash = 0;

    /**
     * The title argument is stored as userId. subtitle and footer are always null.
     */
    public AdItem(String title, String iconUrl, String content) {
        this.content = content;
        this.iconUrl = iconUrl;
        this.userId = title;
        this.subtitle = null;
        this.footer = null;
    }

    public AdItem() {
        this(null, null, null);
    }

    /**
     * AdItem does not override toString, so this returns Object's class-name@hex-hash form, which
     * follows hashCode.
     */
    public String describe() {
        return toString();
    }

    @Override
    public int hashCode() {
        // The hash is fixed on the first call, so a native ad set afterwards does not change it.
        // Example: content "hi" with a null icon and a null userId hashes the string "hinullnull".
        if (cachedHash == 0) {
            if (hasNativeAd())
                cachedHash = getNativeAd().getAdId().hashCode();
            else
                cachedHash = (content + iconUrl + userId).hashCode();
        }
        return cachedHash;
    }

    public static final LinkedList<AdItem> instances = new LinkedList<AdItem>();

    @Override
    public int getFunType() {
        // A missing "type" key gives optInt's default of 0. Only a null json gives -1.
        return (json == null ? -1 : json.optInt("type"));
    }

    @Override
    public String getWapUrl() {
        return json.optString("wapUrl");
    }

    @Override
    public String getUserId() {
        return this.userId;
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

    public void setNativeAd(AdData ad) {
        nativeAd = ad;
    }

    public AdData getNativeAd() {
        return nativeAd;
    }

    public boolean hasNativeAd() {
        return nativeAd != null;
    }
}
