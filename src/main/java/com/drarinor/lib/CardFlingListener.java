package com.drarinor.lib;

/**
 * 卡片滑动的回调
 */
public interface CardFlingListener {
	/** 顶部卡片已滑走, 应从数据中移除 */
	void removeTopCard();

	void onCardLeftSwipe(Object data);

	void onCardRightSwipe(Object data);

	/** 剩余卡片数 */
	void onCardsRemaining(int count);

	/** 拖动中: 进度 -1(左)..1(右) 与水平位移 */
	void onScroll(float scrollProgressPercent, float scrollAmount);
}
