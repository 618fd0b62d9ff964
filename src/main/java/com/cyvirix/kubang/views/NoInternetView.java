/*
 * Wraps an inflated no-connection layout and lets callers attach a click listener to its try_again
 * view. The view is found in onFinishInflate, so setRefreshListener works only on an instance
 * inflated from such a layout.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

public class NoInternetView extends RelativeLayout {

	private TextView retryView;

	public NoInternetView(Context context) {
		super(context);
	}

	public NoInternetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	private void initViews() {
		retryView = (TextView) findViewById(R.id.try_again);

	}

	public void setRefreshListener(View.OnClickListener onClickListener) {
		retryView.setOnClickListener(onClickListener);
	}

}
