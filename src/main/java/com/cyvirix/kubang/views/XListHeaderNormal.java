package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 普通下拉头：提示文字加进度圈，高度随下拉改变。
 */
public class XListHeaderNormal extends XListViewHeader {

	private LinearLayout container;
	private TextView hintView;
	private ProgressBar progressBar;
	private int state = STATE_NORMAL;
	private int initHeight;

	public XListHeaderNormal(Context context) {
		super(context);
		initView(context);
	}

	public XListHeaderNormal(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		container.setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(GONE);
		container.addView(progressBar, new LinearLayout.LayoutParams(pad * 2, pad * 2));
		hintView = new TextView(context);
		hintView.setText("下拉刷新");
		container.addView(hintView);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		initHeight = container.getMeasuredHeight();
		setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	@Override
	public int getInitHeight() {
		return initHeight;
	}

	@Override
	public int getVisiableHeight() {
		return getLayoutParams() == null ? 0 : getLayoutParams().height;
	}

	@Override
	public void setVisiableHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}

	/**
	 * 状态改变时返回true，同一状态重复设置返回false。
	 */
	@Override
	public boolean setState(int state) {
		if (this.state == state) {
			return false;
		}
		this.state = state;
		switch (state) {
		case STATE_READY:
			progressBar.setVisibility(GONE);
			hintView.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			progressBar.setVisibility(VISIBLE);
			hintView.setText("正在刷新...");
			break;
		default:
			progressBar.setVisibility(GONE);
			hintView.setText("下拉刷新");
			break;
		}
		return true;
	}
}
