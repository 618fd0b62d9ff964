/*
 * Common contract for the ad views built by AdViewFactory: a caller binds an AdData, sets the
 * scene, adjusts optional properties by string id and adds getView() to its layout.
 */
package com.cyvirix.ad;

import android.view.View;

public interface AdView {

	/**
	 * 设置数据
	 */
	public abstract void setAdData(AdData adData);

	/**
	 * 取得实际的显示
	 */
	public abstract View getView();

	/**
	 * 设置属性
	 */
	public abstract <T> int setProperty(String id, T value);

	/**
     * 设置场景
     */
	public abstract void setAdScene(AdScene scene);
}
