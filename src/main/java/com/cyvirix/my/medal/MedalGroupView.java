/*
 * A horizontal row of medal images. Each call to setMedalData throws away the previous images and
 * adds one ImageView per MedalInfo. Every image gets the same fixed height, and small medals are
 * shifted upward with a negative top margin.
 */
package com.cyvirix.my.medal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.cyvirix.kubang.R;

import java.util.ArrayList;
import java.util.List;

public class MedalGroupView extends LinearLayout {
	private MedalInfo[] medals;
	private List<ImageView> medalViews;

	public MedalGroupView(Context context) {
		super(context);
		initView();
	}

	public MedalGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(HORIZONTAL);
		medalViews = new ArrayList<ImageView>();
	}

	public void setMedalData(List<MedalInfo> data) {
		// An empty list becomes a zero-length array, so the row is cleared and stays empty.
		this.setMedalData(data.toArray(new MedalInfo[0]));
	}

	public void setMedalData(MedalInfo... data) {
		this.medals = data;

		// Old views are removed before the empty check, so passing null or an empty array also
		// clears the row.
		removeAllViews();
		medalViews.clear();

		if (data == null || data.length < 1) {
			return;
		}

		final int height = (int) getResources().getDimension(
				R.dimen.password_circle_size);
		for (MedalInfo medal : medals) {
			ImageView medalView = new ImageView(getContext());
			medalView.setScaleType(ScaleType.CENTER_INSIDE);
			LinearLayout.LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, height);
			if (medal.isSmallMedal) {
				// The negative top margin is 100/194 of the row height. For a height of 194 px it
				// is -100 px, and for 97 px it is -50 px, which pulls small medals upward.
				params.topMargin = (int) (-100f * height / 194f);
			}
			medalView.setLayoutParams(params);
			// The drawable is resolved from the medal with the current context.
			medalView.setImageResource(medal.getDrawableRes(getContext()));
			medalViews.add(medalView);
			addView(medalView);
		}
	}
}
