/*
 * Footer row for XListView: its inner content view is collapsed to height 0 when idle and expanded
 * for pulling, and its bottom margin stores the pull distance. setState swaps between hint text
 * and progress bar, with hint wording from string resources or setHintTexts.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvirix.kubang.R;

public class XListViewFooter extends LinearLayout {

	public View progressBar;
	public TextView hintText;
	private View contentView;
	private String readyHint;
	private String normalHint;
	private int defaultHeight;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * set footer view state
	 */
	public void setState(int state) {
		// Both widgets are hidden first so exactly one shows afterwards: the progress bar for
		// LOADING, the ready hint for READY, and the normal hint for any other value.
		hintText.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintText.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(readyHint);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(normalHint);
		}
	}

	public static final int STATE_LOADING = 2;// 正在加载
	public static final int STATE_READY = 1;// 释放加载更多

	public static final int STATE_NORMAL = 0;// 上拉加载更多

	public void setBottomMargin(int height) {
		// Negative values are ignored, so a step that would go below 0 leaves the margin
		// unchanged.
		if (height >= 0) {
			LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
			lp.bottomMargin = height;
			contentView.setLayoutParams(lp);
		}
	}

	/**
	 * Margin of the inner content view, not of this layout.
	 */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/** 
	 * normal status 
	 */
	public void collapse() {
		// The footer row stays in the list at zero height; its bottom margin is left as is.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/** 
	 * loading status 
	 */
	public void expand() {
		// Uses defaultHeight when positive, else wraps content; e.g. after setDefaultHeight(120),
		// expand gives a 120 px height.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		if (defaultHeight>0) {
			lp.height=defaultHeight;
		}
		contentView.setLayoutParams(lp);
	}
	
	public void setDefaultHeight(int defaultHeight){
		this.defaultHeight=defaultHeight;
	}

	public void setHintTexts(String readyHint,String normalHint){
		this.readyHint=readyHint;
		this.normalHint=normalHint;
	}

	/**
	 * Both widgets start GONE until the first setState, and hints default to string resources, so
	 * setHintTexts is optional.
	 */
	private void initView(Context context) {
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		contentView=moreView.findViewById(R.id.xlistview_footer_content);
		moreView.setEnabled(false);
		moreView.setClickable(false);
		progressBar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
		progressBar.setVisibility(View.GONE);
		hintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		hintText.setVisibility(View.GONE);
		readyHint=getResources().getString(R.string.xlistview_footer_hint_ready);
		normalHint=getResources().getString(R.string.xlistview_footer_hint_normal);
	}
}
