package com.cyvirix.weibo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 头部图片可下拉放大的ListView：列表顶部下拉时放大头图，松手后回弹，拉过一定距离时触发刷新
 */
public class PullZoomListView extends ListView {

	FrameLayout zoomView;// 列表第一个头部，包含头图和headerContainer
	FrameLayout headerContainer;
	ImageView headerImageView;
	int zoomHeight;
	AbsListView.OnScrollListener scrollListener;
	ActionCallback refreshListener;
	private float lastY = -1;

	public PullZoomListView(Context context) {
		super(context);
		init(context);
	}

	public PullZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		zoomHeight = (int) (200 * context.getResources().getDisplayMetrics().density);
		zoomView = new FrameLayout(context);
		zoomView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, zoomHeight));
		headerImageView = new ImageView(context);
		headerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		zoomView.addView(headerImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		headerContainer = new FrameLayout(context);
		zoomView.addView(headerContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addHeaderView(zoomView);
		super.setOnScrollListener(new ZoomScrollListener(this));
	}

	public ImageView getHeaderImageView() {
		return headerImageView;
	}

	public FrameLayout getHeaderContainer() {
		return headerContainer;
	}

	public void setOnRefreshListener(ActionCallback refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) lastY = ev.getY();
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			int height = zoomView.getLayoutParams().height;
			if (getFirstVisiblePosition() == 0 && zoomView.getTop() >= 0 && (dy > 0 || height > zoomHeight)) {
				AbsListView.LayoutParams lp = (AbsListView.LayoutParams) zoomView.getLayoutParams();
				lp.height = Math.max(zoomHeight, Math.min(zoomHeight * 2, (int) (height + dy / 2)));
				zoomView.setLayoutParams(lp);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			int releasedHeight = zoomView.getLayoutParams().height;
			if (releasedHeight > zoomHeight) {
				if (releasedHeight >= zoomHeight * 1.3f && refreshListener != null) {
					refreshListener.execute();
				}
				ValueAnimator animator = ValueAnimator.ofFloat((float) releasedHeight / zoomHeight, 1.0F);
				animator.setDuration(200);
				animator.setInterpolator(new EaseOutQuintInterpolator());
				animator.addUpdateListener(new ZoomAnimatorUpdateListener(this));
				animator.start();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
