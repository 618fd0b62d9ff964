package com.cs.tiger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮视图: 显示适配器当前行, scrollToItem 时依次滚过各行后停在目标行
 */
public class WheelView extends FrameLayout {

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private boolean isCyclic;
	private View itemView;
	private ValueAnimator scroller;
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		showItem(currentItem);
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		showItem(index);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** 同 addScrollingListener */
	public void addScrollListener(OnWheelScrollListener listener) {
		addScrollingListener(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	/**
	 * 滚动到某一行: 先滚过 passCount 行, 再停到 itemIndex, 用时 time 毫秒
	 */
	public void scrollToItem(int itemIndex, int passCount, int time) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		if (scroller != null) {
			scroller.cancel();
		}
		final int count = viewAdapter.getItemsCount();
		final int start = currentItem;
		int target = ((itemIndex % count) + count) % count;
		final int distance = passCount + ((target - (start + passCount)) % count + count) % count;
		scroller = ValueAnimator.ofInt(0, distance);
		scroller.setDuration(time);
		scroller.setInterpolator(new DecelerateInterpolator());
		scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setCurrentItem((start + (Integer) animation.getAnimatedValue()) % count);
			}
		});
		scroller.addListener(new AnimatorListenerAdapter() {
			boolean ended;

			@Override
			public void onAnimationEnd(Animator animation) {
				if (ended) {
					return;
				}
				ended = true;
				setCurrentItem((start + distance) % count);
				for (OnWheelScrollListener l : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
					l.onScrollingFinished(WheelView.this);
				}
			}
		});
		for (OnWheelScrollListener l : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
			l.onScrollingStarted(this);
		}
		scroller.start();
	}

	private void showItem(int index) {
		if (viewAdapter == null) {
			return;
		}
		View old = itemView;
		itemView = index < viewAdapter.getItemsCount() ? viewAdapter.getItem(index, old, this)
				: viewAdapter.getEmptyItem(old, this);
		if (itemView != old) {
			removeAllViews();
			if (itemView != null) {
				addView(itemView);
			}
		}
	}
}
