/*
 * Moves the holder's pager forward one page every 5000 ms by posting itself again through
 * AndroidUtils after each step. The running flag makes repeated start or stop calls harmless, and
 * run does nothing once stopped.
 */
package com.cyvirix.choufan.hoder;

import com.cyvirix.kubang.utils.AndroidUtils;

/**
 * 图片广告自动轮播
 */
class AutoScrollTask implements Runnable {
	final HomePictureHolder holder;
	private int intervalMillis;
	private boolean running;

	public AutoScrollTask(HomePictureHolder holder) {
		this.holder = holder;
		intervalMillis = 5000;
		running = false;
	}

	public void start() {
		if (!running) {
			running = true;
			// Removing first means a start never leaves two pending callbacks.
			AndroidUtils.removeCallbacks2(this);//先移除
			AndroidUtils.postDelayed2(this, intervalMillis);//再投
		}
	}

	public void stop() {
		if (running) {
			AndroidUtils.removeCallbacks2(this);
			running = false;
		}
	}

	@Override
	public void run() {
		if (running) {
			AndroidUtils.removeCallbacks2(this);//先移除
			int nextItem = holder.pager.getCurrentItem();//取得当前滑动的对象
			holder.pager.setCurrentItem(nextItem + 1, true);//转跳到下个页面
			AndroidUtils.postDelayed2(this, intervalMillis);//把此循环方法在投入到消息处理器中
		}
	}
}
