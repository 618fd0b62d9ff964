/*
 * Names the screens an ad can appear on. toString returns each constant's key instead of its name;
 * for example, TIP gives "roblast".
 */
package com.cyvirix.ad;

/**
 * 广告场景
 * 
 */
public enum AdScene {
	ROB("rob"), 			// 活动列表
	TIP("roblast"), 		// 提醒列表
	NEARFRI("nearfri"), 	// 附近的人
	BARRAGE("barrage"), 	// 活动弹幕
	SHOPLIST("shopList");	// 餐馆列表

	private String adId;

	AdScene(String id) {
		adId = id;
	}

	@Override
	public String toString() {
		return adId.toString();
	}
}
