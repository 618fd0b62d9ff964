/*
 * Binds the title, message and two buttons of an inflated dialog layout and routes the button
 * clicks. onFinishInflate looks up the child views and makes this view the click listener of both
 * buttons, so the setters work only after inflation has finished. Each button runs its own
 * listener if one is set. Otherwise it dismisses the Dialog passed to setDialogContainer, and it
 * does nothing if no dialog was given.
 */
package com.cyvirix.kubang.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

public class CommonDialogView extends FrameLayout implements View.OnClickListener {
	private TextView messageView;
	private TextView titleView;
	private Button certainButton;
	private Button cancelButton;
	private OnClickListener certainListener;
	private OnClickListener cancelListener;
	private Dialog dialog;

	public CommonDialogView(Context context) {
		super(context);
	}

	public CommonDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Any failure during the lookup is printed and swallowed, so fields assigned after the
		// failing step stay null.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		certainButton = (Button) findViewById(R.id.positiveButton);
		cancelButton = (Button) findViewById(R.id.nagativeButton);
		certainButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	public void setTitle(CharSequence title) {
		// A null or empty title hides the title view so it takes no space; the text is still set
		// in both cases.
		if (TextUtils.isEmpty(title))
			titleView.setVisibility(View.GONE);
		else
			titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}

	public void setMessage(CharSequence msg) {
		messageView.setText(msg);
	}

	public void setDialogContainer(Dialog dialog) {
		this.dialog = dialog;
	}

	public void setCertainListener(OnClickListener onClickListener) {
		this.certainListener = onClickListener;
	}

	public void setCertainButton(OnClickListener onClickListener,
			String certainText) {
		this.certainListener = onClickListener;
		// A null text hides the positive button, but the listener is still stored.
		if (certainText != null) {
			certainButton.setText(certainText);
		} else {
			certainButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Passing null as the text means this hides the cancel button and its divider while still
	 * storing the listener.
	 */
	public void setCancleListener(OnClickListener onClickListener) {
		setCancelButton(onClickListener, null);
	}

	public void setCancelButton(OnClickListener onClickListener,
			String cancelText) {
		this.cancelListener = onClickListener;
		if (cancelText != null) {
			cancelButton.setText(cancelText);
			cancelButton.setVisibility(View.VISIBLE);
			// The divider with id split is shown and hidden together with the cancel button.
			findViewById(R.id.split).setVisibility(View.VISIBLE);
		} else {
			cancelButton.setVisibility(View.GONE);
			findViewById(R.id.split).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.positiveButton:
			if (this.certainListener != null) {
				this.certainListener.onClick(view);
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			break;
		case R.id.nagativeButton:
			if (this.cancelListener != null) {
				this.cancelListener.onClick(view);
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}
}
