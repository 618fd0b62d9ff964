/*
 * Lists payment channels as single-selection rows separated by dividers, loaded in the background
 * once inflation finishes. onFinishInflate cancels any earlier PayChannelsTask and starts a new
 * one for this view. addChannels then rebuilds the rows, moving the channel saved as default to
 * the top. setShowItemNum limits the height to a number of rows, and setEnabled passes the enabled
 * state to every child.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.view.SingleCheckGroup;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.RecordEntry;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;

/**
 * pay channel selection view,only allow single selection
 */
public class PayChannelsView extends SingleCheckGroup {

	public ArrayList<RecordEntry> channels;
	private PayChannelsTask loadTask;
	/**
	 * One row takes itemHeight, from the common_min_height dimension, plus dividerHeight.
	 */
	private int itemHeight = (int) getResources().getDimension(
			R.dimen.common_min_height);
	private int dividerHeight = 2;

	public PayChannelsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PayChannelsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PayChannelsView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// No task is started in layout editor preview.
		if (isInEditMode())
			return;
		setCanCancelAll(false);
		AppUtils.cancelTasks(true, loadTask);
		loadTask = new PayChannelsTask(this);
		loadTask.execute("");
	}

	public void setShowItemNum(int num) {
		int childCount = channels == null ? 0 : channels.size();
		// Only a count from 0 to one less than the channel count fixes the height. For example,
		// itemHeight 96 and 3 rows give (96 + 2) * 3 = 294 pixels. Any other count, or having no
		// channels, falls back to wrap_content.
		if (num > -1 && num < childCount) {
			this.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(itemHeight + dividerHeight) * num));
		} else {
			this.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}

	void addChannels(ArrayList<RecordEntry> channelList) {
		if (channelList == null)
			return;
		removeAllViews();
		// The saved default is read from the prefs key default_paymethod_id, with 7 used when none
		// is saved.
		int payId = AppPrefs.getInt(getContext(), "default_paymethod_id", 7);
		// move the saved default channel to the top
		for (int i = 0; i < channelList.size(); i++) {
			RecordEntry channel = channelList.get(i);
			if (channel.getRecordType() == payId) {
				// Removing and re-inserting at 0 changes the caller's list in place, and only the
				// first matching channel is moved.
				channelList.remove(i);
				channelList.add(0, channel);
				break;
			}
		}
		for (int i = 0; i < channelList.size(); i++) {
			try {
				RecordEntry channelEntry = channelList.get(i);
				String channelTitle = channelEntry.getTitle();
				boolean enabled = channelEntry.isEnabled();
				boolean show = channelEntry.isChecked();
				// Channels with no title, disabled channels and channels not marked checked get no
				// row.
				if (channelTitle == null || !enabled || !show)
					continue;
				PayItemRowLayout view = (PayItemRowLayout) View.inflate(
						getContext(), R.layout.pay_method_selector_item, null);
				view.setMinimumHeight(itemHeight);
				view.setCheckBoxVisibility(View.VISIBLE);
				view.setTipVisibility(View.GONE);
				view.putInt("payId", channelEntry.getRecordType());
				int iconId = getChannelIcon(channelEntry.getRecordType());
				// A channel type with no icon, such as 6 or any type not listed, gets no row.
				if (iconId > 0) {
					view.setTitleDrawable(iconId);
					view.setTitle(channelEntry.getTitle());
					// Only the entry at index 0, which is the saved default when it was found,
					// starts checked, and only if it passed the filters above.
					if (i == 0) {
						view.setChecked(true);
					}
					addView(view);
					// A divider follows every row, including the last one.
					addDivider();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.collectItems();
	}

	private void addDivider() {
		TextView divider = new TextView(getContext());
		divider.setBackgroundColor(Color.parseColor("#e5e5e5"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
		divider.setLayoutParams(lp);
		addView(divider);

	}

	private int getChannelIcon(int id) {
		int iconId = 0;
		switch (id) {
		case 1:
			iconId = R.drawable.net_wps;
			break;
		case 2:
			iconId = R.drawable.net_tenpay;
			break;
		case 4:
			iconId = R.drawable.net_alipay_wap;
			break;
		case 5:
			iconId = R.drawable.net_yeepay;
			break;
		case 6:
			iconId = 0;
			break;
		case 7:
			iconId = R.drawable.net_alipay;
			break;
		default:
			iconId = 0;
			break;
		}
		if (iconId <= 0) {
			return 0;
		}
		return iconId;
	}
}
