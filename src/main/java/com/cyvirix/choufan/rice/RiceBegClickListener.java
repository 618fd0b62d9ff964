package com.cyvirix.choufan.rice;

import com.cyvirix.choufan.view.RiceItemBinder;

/**
 * 打赏按钮点击事件
 */
public interface RiceBegClickListener {
	/**
	 * 金币点击监听
	 */
	public void onRiceBegClick(RiceItemBinder view, RiceItem begUser);

}
