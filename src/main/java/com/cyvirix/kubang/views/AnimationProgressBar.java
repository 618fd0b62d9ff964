/*
 * Maps the caller's progress onto a fixed internal maximum of 100 and moves the bar toward it in
 * steps instead of jumping. setProgress rescales the value, stores it as the target and posts
 * message 1 to the handler made in initHandler. Each animateSecondaryProgress call moves the
 * secondary progress part of the way and reposts message 1 after stepDelay until the target is
 * reached. Pending messages are removed when the view is detached.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.ProgressBar;

/**
 * 通过次级进度逐步逼近目标进度来实现动画效果的进度条<br>
 */
public class AnimationProgressBar extends ProgressBar {

	private Handler progressHandler;
	private int initialDelay = 500;
	/**
	 * Milliseconds between animation steps.
	 */
	private int stepDelay = 10;

	public AnimationProgressBar(Context context) {
		super(context);
		initHandler();
	}

	public AnimationProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
	}

	public AnimationProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHandler();
	}

	private void initHandler() {
		progressHandler = new BarHandler(this);
	}
	
	/************** setMax和getMax可以设置动态最大值 ***************/
	private final int defaultMax = 100;// 默认最大值
	/**
	 * The caller's maximum: getMax reports it while the superclass keeps 100. A value of 0 makes
	 * the next setProgress divide by zero.
	 */
	private int maxProgress = defaultMax;
	
	@Override
	public synchronized void setMax(int max) {
		this.maxProgress = max;
		super.setMax(defaultMax);
	}
	
	@ViewDebug.ExportedProperty(category = "progress")
	@Override
	public synchronized int getMax() {
		return maxProgress;
	}
	
	/************** 进度条动画部分 ***************/
	private final int defaultStep = 1;
	private int targetProgress;

	@Override
	public synchronized void setProgress(int progress) {
		// Integer scaling, e.g. a max of 250 and a progress of 100 give 100*100/250 = 40. Progress
		// values above about 21 million overflow the int multiplication.
		progress = progress*defaultMax/maxProgress;// 按比例赋值
		int currentProgress = getProgress();
		// Going down, the primary bar drops at once and the secondary follows 150 ms later. Going
		// up, the primary bar is only moved during the animation steps.
		if (currentProgress > progress) {
			super.setProgress(progress);
			targetProgress = progress;
			scheduleProgressUpdate(150);
		} else if (currentProgress < progress) {
			targetProgress = progress;
			scheduleProgressUpdate(-1);
		}
	}

	private void scheduleProgressUpdate(int delay) {
		// Nothing is posted when the secondary progress already equals the target.
		boolean shouldSchedule = targetProgress - getSecondaryProgress() != 0;
		if (shouldSchedule) {
			if (delay > 0) {
				progressHandler.sendEmptyMessageDelayed(1, delay);
			} else {
				progressHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes pending steps so no further updates are posted for a detached view.
		progressHandler.removeMessages(1);
		super.onDetachedFromWindow();
	}

	/**
	 * Each step moves a tenth of the remaining gap plus one, which never overshoots. For example,
	 * from 0 toward 80 the secondary goes 9, then 17 (71/10+1=8), and so on, and the last steps
	 * move by one.
	 */
	final void animateSecondaryProgress() {
		int interval = targetProgress - getSecondaryProgress();
		if (interval > 0) {
			setSecondaryProgress(getSecondaryProgress() + interval / 10 + 1);
			// On the way up the primary bar tracks the secondary. On the way down only the
			// secondary moves, since setProgress already lowered the primary.
			super.setProgress(getSecondaryProgress());
			invalidate();
			if (targetProgress - getSecondaryProgress() > 0) {
				progressHandler.sendEmptyMessageDelayed(1, stepDelay);
			}
		} else if (interval < 0) {
			setSecondaryProgress(getSecondaryProgress() + interval / 10 - 1);
			invalidate();
			if (targetProgress - getSecondaryProgress() < 0) {
				progressHandler.sendEmptyMessageDelayed(1, stepDelay);
			}
		}

	}

}
