/*
 * A list row for one queued RiceBegUser. After XML inflation, xUtils injects the annotated fields.
 * setRiceData then fills in the name, age, gender styling, message, provider, expiry, a percentage
 * progress bar and formatted amounts, and starts the avatar load. addAmount changes the stored
 * current amount in place and refreshes only the progress bar and the amount text. Clicking the
 * avatar opens that user's personal home page.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.chat.model.ContactCache;
import com.cyvirix.choufan.rice.RiceBegUser;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.AmountFormatter;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;

/** 排队的view */
public class RiceListItemView extends RelativeLayout implements
		View.OnClickListener {

	@ViewInject(R.id.rice_avatar)
	private ImageView avatar;

	@ViewInject(R.id.rice_name)
	private TextView nameView;

	@ViewInject(R.id.rice_age)
	private TextView ageView;

	@ViewInject(R.id.rice_constellation)
	private TextView constellationView;

	@ViewInject(R.id.beg_message)
	private TextView begMsgView;

	@ViewInject(R.id.provider_name)
	private TextView providerView;

	@ViewInject(R.id.expire_time)
	private TextView expireView;

	@ViewInject(R.id.progress)
	private ProgressBar progressBar;

	@ViewInject(R.id.current)
	private TextView amountView;

	@ViewInject(R.id.max)
	private TextView maxAmountView;

	@ViewInject(R.id.myselfMark)
	private ImageView myselfMark;

	/**
	 * This holds the last avatar load started for this row, and it is cancelled before a new load
	 * so that an earlier load cannot finish into this avatar after rebinding.
	 */
	private ImageLoadTask imageRequest;

	private RiceBegUser riceData;

	public RiceListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Injection failures are caught as Error, not Exception, and printed; the fields then stay
		// null and the avatar click is never wired.
		try {
			ViewUtils.inject(this);
			avatar.setOnClickListener(this);
		} catch (Error e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	public RiceBegUser getRiceData() {
		return riceData;
	}

	public void setRiceData(RiceBegUser user) {
		// A null user is ignored, leaving the previous data and text in place.
		if (user != null) {
			riceData = user;

			// A non-empty note name from the contact cache takes precedence over the user's own
			// name.
			String noteName = ContactCache.getNoteName(null,
					riceData.userId);
			if (!TextUtils.isEmpty(noteName)) {
				nameView.setText(noteName);
			} else {
				nameView.setText(riceData.name);
			}

			// Concatenating with "" turns the int age into text, because passing the int directly
			// would make setText read it as a string resource id.
			ageView.setText("" + riceData.age);
			
			if(user.isMyself==1){
				myselfMark.setVisibility(View.VISIBLE);
			}else{
				myselfMark.setVisibility(View.GONE);
			}

			// The age view is enabled only when gender equals "男", and any other value, including
			// null, disables it.
			if ("男".equals(riceData.gender)) {
				ageView.setEnabled(true);
			} else {
				ageView.setEnabled(false);
			}
			begMsgView.setText(riceData.begMsg);

			// An empty constellation leaves whatever text the view already had.
			if (!TextUtils.isEmpty(riceData.constellation)) {
				constellationView.setText(riceData.constellation);
			}

			providerView.setText(riceData.providerName);
			expireView.setText(riceData.expireTime);
			progressBar.setMax(100);
			// Progress is an integer percentage: currentAmt 350 of maxAmt 1000 gives 35000 / 1000
			// = 35, and a zero maxAmt skips the division and leaves the earlier progress.
			if (riceData.maxAmt != 0) {
				progressBar.setProgress(riceData.currentAmt * 100
						/ riceData.maxAmt);
			}
			amountView.setText("￥" + AmountFormatter.format(riceData.currentAmt));
			maxAmountView.setText("￥" + AmountFormatter.format(riceData.maxAmt));

			// Any earlier avatar load is cancelled before the load for this user starts, with the
			// default head icon as fallback.
			AppUtils.cancelTasks(true, imageRequest);
			imageRequest = ImageLoader.displayWithFallback(riceData.icon,
					avatar, R.drawable.yakim_default_head_icon);
		}
	}

	/**
	 * Only the in-memory current amount changes, and nothing happens before setRiceData has bound
	 * a user.
	 */
	public void addAmount(int amount) {
		if (riceData != null) {
			riceData.currentAmt += amount;
			if (riceData.maxAmt != 0) {
				progressBar.setProgress(riceData.currentAmt * 100
						/ riceData.maxAmt);
			}
			amountView.setText("￥" + AmountFormatter.format(riceData.currentAmt));
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.rice_avatar:
				// This uses the user bound by setRiceData; if none is bound, the exception is
				// caught below and printed.
				Intent personIntent = PersonalHomePageActivity
						.getLaunchIntent(getContext(), riceData.userId);
				getContext().startActivity(personIntent);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
