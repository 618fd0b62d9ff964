/*
 * Shows one bonus record as a row. The view inflates the income_item layout into itself and offers
 * setters for the icon, label, name, amount, time and user id. Tapping the icon opens the personal
 * home page for the stored user id, if one is set. Icons load through ImageLoader, and a load that
 * is still running is cancelled before a new one starts, so a reused row ends up with its latest
 * icon.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;

public class MyBonusItemView extends RelativeLayout implements View.OnClickListener {

	private ImageView icon;
	private TextView labelView;
	private TextView nameView;
	private TextView amountView;
	private TextView timeView;
	/**
	 * contentView is package-visible and is the only child added in initViews.
	 */
	LinearLayout contentView;
	private String userId;

	public MyBonusItemView(Context context) {
		super(context);
		// Inflating with a null parent means the layout's root layout params are not applied;
		// addView then gives the content default params.
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.income_item, null);
		initViews();
	}

	public MyBonusItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.income_item, null);
		initViews();
	}

	private void initViews() {
		icon = (ImageView) contentView.findViewById(R.id.icon);
		icon.setOnClickListener(this);
		labelView = (TextView) contentView.findViewById(R.id.label);
		nameView = (TextView) contentView.findViewById(R.id.name);
		amountView = (TextView) contentView.findViewById(R.id.amt);
		timeView = (TextView) contentView.findViewById(R.id.time);
		addView(contentView);
	}

	private ImageLoadTask loadTask;

	public void setImageIcon(String url) {
		View parent = (View) icon.getParent();
		// Only a task whose status is RUNNING is cancelled; a pending or finished task is simply
		// replaced.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = ImageLoader.displayWithFallback(url, icon,
				R.drawable.default_image_avarter);
	}

	public void setLabelText(String label) {
		labelView.setText(label);
	}

	public void setmName(String name) {
		nameView.setText(name);
	}

	public void setmAmt(String amount) {
		amountView.setText(amount);
	}

	public void setmTime(String time) {
		timeView.setText(time);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.icon) {
			// A null or empty user id makes the icon tap do nothing. Launch failures are printed
			// and ignored.
			if (userId != null && userId.length() > 0) {
				try {
					Intent intent = PersonalHomePageActivity.getLaunchIntent(
							getContext(), userId);
					getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
