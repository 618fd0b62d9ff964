package com.drarinor.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 卡片堆: 适配器的前几项叠放显示, 顶部卡片可左右滑走; 滑过宽度的三分之一即飞出, 否则回位
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	private static final int MAX_VISIBLE = 3;

	private Adapter adapter;
	private CardFlingListener flingListener;
	private CardClickListener clickListener;
	private boolean needSwipe = true;
	private View topCard;
	private float downX, downY;
	private boolean dragging;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutCards();
		}

		@Override
		public void onInvalidated() {
			removeAllViewsInLayout();
			topCard = null;
			requestLayout();
		}
	};

	public SwipeFlingAdapterView(Context context) {
		super(context);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsNeedSwipe(boolean needSwipe) {
		this.needSwipe = needSwipe;
	}

	public void setFlingListener(CardFlingListener listener) {
		this.flingListener = listener;
	}

	public void setOnItemClickListener(CardClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		layoutCards();
	}

	@Override
	public View getSelectedView() {
		return topCard;
	}

	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException("Not supported");
	}

	/**
	 * 将顶部卡片向右飞出 (如抢到后)
	 */
	public void flingTopCardRight() {
		// 飞出要一段时间: 调用方此时仍可用 getSelectedView() 取到这张卡片的位置
		post(new Runnable() {
			@Override
			public void run() {
				fling(true);
			}
		});
	}

	private void fling(boolean right) {
		if (topCard == null || adapter == null || adapter.getCount() == 0) {
			return;
		}
		Object data = adapter.getItem(0);
		topCard = null;
		if (flingListener != null) {
			flingListener.removeTopCard();
			if (right) {
				flingListener.onCardRightSwipe(data);
			} else {
				flingListener.onCardLeftSwipe(data);
			}
			flingListener.onCardsRemaining(adapter.getCount());
		}
		layoutCards();
	}

	private void layoutCards() {
		removeAllViewsInLayout();
		topCard = null;
		if (adapter == null) {
			return;
		}
		int count = Math.min(MAX_VISIBLE, adapter.getCount());
		// 由下往上加, 顶部卡片最后加入
		for (int i = count - 1; i >= 0; i--) {
			View child = adapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, lp, true);
			if (i == 0) {
				topCard = child;
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(Math.max(0, w), lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(Math.max(0, h), lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			child.measure(ws, hs);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int w = right - left;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int cw = child.getMeasuredWidth();
			int childLeft = (w - cw) / 2;
			child.layout(childLeft, getPaddingTop(), childLeft + cw, getPaddingTop() + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (topCard == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE: {
			float dx = event.getX() - downX;
			if (needSwipe && (dragging || Math.abs(dx) > 10)) {
				dragging = true;
				topCard.setTranslationX(dx);
				if (flingListener != null) {
					flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / Math.max(1, getWidth() / 3f))), dx);
				}
			}
			return true;
		}
		case MotionEvent.ACTION_UP: {
			float dx = event.getX() - downX;
			if (dragging) {
				dragging = false;
				topCard.setTranslationX(0);
				if (Math.abs(dx) > getWidth() / 3f) {
					fling(dx > 0);
				} else if (flingListener != null) {
					flingListener.onScroll(0, 0);
				}
			} else if (clickListener != null) {
				clickListener.onCardClick(event, findTouchedChild(topCard, event.getX() - topCard.getLeft(),
						event.getY() - topCard.getTop()), adapter.getItem(0));
			}
			return true;
		}
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			topCard.setTranslationX(0);
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 找出坐标 (x, y) 下最深的子视图 */
	private View findTouchedChild(View view, float x, float y) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			Rect r = new Rect();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (child.getVisibility() != VISIBLE) {
					continue;
				}
				child.getHitRect(r);
				if (r.contains((int) x, (int) y)) {
					return findTouchedChild(child, x - child.getLeft(), y - child.getTop());
				}
			}
		}
		return view;
	}
}
