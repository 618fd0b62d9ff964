/*
 * Shows an empty state with an icon, a message and an optional action text. The static inflate
 * builds it from pager_none_layout, onFinishInflate finds the three children, and bind fills them.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

public class PagerNoneView extends RelativeLayout {

	/**
	 * The cast holds only when the layout's root element is this class.
	 */
	public static PagerNoneView inflate(Context context) {
		return (PagerNoneView) View.inflate(context,
				R.layout.pager_none_layout, null);
	}

	private TextView actionView;
	private TextView messageView;
	private ImageView iconView;

	public PagerNoneView(Context context) {
		super(context);
	}

	public PagerNoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Lookup errors are printed and swallowed, so any field not yet assigned stays null.
		try {
			actionView = (TextView) findViewById(R.id.sub_message);
			messageView = (TextView) findViewById(R.id.message);
			iconView = (ImageView) findViewById(R.id.icon);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	public void bind(int iconId, String message, String actionMessage,
			View.OnClickListener clickListener) {
		// A non-positive icon id or an empty message leaves the current icon or text as it was
		// instead of clearing it.
		if (iconId > 0) {
			iconView.setImageResource(iconId);
		}
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
		// The action text is hidden unless both text and listener are given. It is made
		// visible again when both are given.
		if (TextUtils.isEmpty(actionMessage) || clickListener == null) {
			actionView.setVisibility(View.GONE);
		} else {
			actionView.setText(actionMessage);
			actionView.setOnClickListener(clickListener);
			actionView.setVisibility(View.VISIBLE);
		}
	}
}
