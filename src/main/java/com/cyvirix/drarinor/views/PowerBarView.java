/*
 * Shows a power count with buy, balance and refresh controls, and keeps the power and bonus
 * balance fetched for it. After inflation, onFinishInflate binds the child views and attaches
 * click listener objects that each hold a reference back to this view. refreshData reads PowerInfo
 * from AccountUtils into the power and bonusBalance fields, then posts a PowerUpdateRunnable that
 * applies them on the view's UI thread. reloadData and startCountdown each cancel or stop their
 * previous task before starting a new one.
 */
package com.cyvirix.drarinor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AccountUtils;
import com.cyvirix.kubang.utils.TaskUtils;
import com.cyvirix.drarinor.bean.PowerInfo;
import com.cyvirix.drarinor.activity.BuyManalActivity;

public class PowerBarView extends FrameLayout {
	private TextView powerText;
	private TextView buyButton;
	ImageView refreshIcon;
	private TextView balanceText;
	int power;
	int bonusBalance;
	/**
	 * Only one load is kept at a time: reloadData cancels this task before it is replaced.
	 */
	private AsyncTask<String, Integer, PowerInfo> loadTask;
	private CountdownThread countdownTask;

	public PowerBarView(Context context) {
		super(context);
	}

	public PowerBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindViews() {
		powerText = (TextView) findViewById(R.id.power_text);
		buyButton = (TextView) findViewById(R.id.buy_button);

		balanceText = (TextView) findViewById(R.id.balance_text);
		balanceText.setOnClickListener(new BalanceClickListener(this));
		buyButton.setOnClickListener(new BuyClickListener(this));

		refreshIcon = (ImageView) findViewById(R.id.refresh_icon);
		OnClickListener refreshOnClickListener = new RefreshClickListener(this);
		findViewById(R.id.refresh_button).setOnClickListener(refreshOnClickListener);
		refreshIcon.setOnClickListener(refreshOnClickListener);
	}

	final void openBuyManal() {
		// The cast needs the view to be inflated with an Activity context, and request code 65281
		// is what the host Activity's result handling must match.
		Intent intent = new Intent(getContext(), BuyManalActivity.class);
		((Activity) getContext()).startActivityForResult(intent, 65281);
	}

	final void setMoeny(int balance) {
	}

	final void setPower(int power) {
		// The count is shown with an "X" prefix, e.g. power 5 shows as "X5".
		powerText.setText("X" + power);
	}

	public void refreshData() {
		try {
			PowerInfo powerInfo = AccountUtils.getPowerInfo();
			power = powerInfo.remainCount;
			bonusBalance = powerInfo.bonusBalance;
			// post queues the update on the view's UI thread, so the fields set above are applied
			// there.
			post(new PowerUpdateRunnable(this));
		} catch (Exception e) {
			new PowerInfo();
			e.printStackTrace();
		}
	}

	public void startCountdown(int remainseconds) {
		if (countdownTask != null) {
			countdownTask.stopCountdown();
		}
		// Stopping the old thread first leaves a single countdown updating this view.
		countdownTask = new CountdownThread(this, remainseconds);
		countdownTask.start();
	}

	public void reloadData() {
		TaskUtils.cancelTask(true, loadTask);
		loadTask = new PowerLoadTask(this);
		loadTask.execute("");
	}

	public int getPower() {
		return power;
	}

	@Override
	protected void onFinishInflate() {
		// In the layout editor preview the child views are not bound.
		if (!isInEditMode()) {
			bindViews();
			super.onFinishInflate();
		}
	}
}
