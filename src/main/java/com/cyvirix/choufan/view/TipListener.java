package com.cyvirix.choufan.view;

/**
 * 打赏回调
 */
public interface TipListener {
	/**
	 * 打赏
	 */
	public abstract void dashang();
}
