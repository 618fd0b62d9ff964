/*
 * Holds one banner's icon, its text and a login flag. The flag is stored as the string "1" or "0".
 */
package com.cyvirix.weibo.model2;

import java.io.Serializable;

public class Banner implements Serializable {

	/**
	 * 资源图标
	 */
	private String icon;

	/**
	 * 文本内容
	 */
	private String bannerContent;

	private String isNeedLogin;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getBannerContent() {
		return bannerContent;
	}

	public void setBannerContent(String bannerContent) {
		this.bannerContent = bannerContent;
	}

	/**
	 * Only the exact string "1" reads as true, so null or any other stored value gives false. The
	 * setter writes back only "1" or "0".
	 */
	public boolean getIsNeedLogin() {
		return "1".equals(isNeedLogin);
	}

	public void setIsNeedLogin(boolean isNeedLogin) {
		this.isNeedLogin = isNeedLogin ? "1" : "0";
	}

}
