/*
 * An item view for a person entry. After inflation, bindViews looks up the child views and makes
 * the avatar and the status button clickable. setRiceData fills in the name as HTML, the age, the
 * constellation and the avatar, then calls updateStatus to style the status button. bindRiceData
 * only swaps the item and refreshes that button. Avatar clicks open the person's home page, and
 * status clicks go to the listener set by setOnPersonClickL.
 */
package com.cyvirix.choufan.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.choufan.rice.RiceBegClickListener;
import com.cyvirix.choufan.rice.RiceItem;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;

public class TigerItemPersonView extends RelativeLayout implements View.OnClickListener, RiceItemBinder{

	private TextView nameView;

	private ImageView avatar;

	private TextView ageView;

	private TextView constellationView;

	private TextView statusView;

	/**
	 * This is the item last passed to setRiceData or bindRiceData; setRiceData stores it even when
	 * it is null.
	 */
	private RiceItem riceData;

	/**
	 * This is the pending avatar load, which is cancelled before a new one starts.
	 */
	private ImageLoadTask imageRequest;
	
	private RiceBegClickListener listener;
	

	public TigerItemPersonView(Context context) {
		super(context);
	}

	public TigerItemPersonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Child views exist only after inflation, so they are looked up here before the superclass
		// callback runs.
		bindViews();
		super.onFinishInflate();
	}

	/**
	 * bind view components
	 */
	private void bindViews() {
		avatar = (ImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.name);
		statusView = (TextView) findViewById(R.id.status);
		ageView = (TextView) findViewById(R.id.age);
		constellationView = (TextView) findViewById(R.id.constellation);
		statusView.setOnClickListener(this);
		avatar.setOnClickListener(this); 
	}

	public void setRiceData(RiceItem riceRow) {
		riceData = riceRow;
		// For a null item, riceData becomes null but the views keep their previous contents.
		if (riceData != null) {
			if (!TextUtils.isEmpty(riceData.name)) {
				// The name is parsed as HTML, so any markup becomes styling, and an empty name
				// keeps the old text.
				nameView.setText(Html.fromHtml(riceData.name));
			}

			// The age view is enabled only for gender "男", and any other value, including null,
			// disables it.
			if ("男".equals(riceRow.gender)) {
				ageView.setEnabled(true);
			} else {
				ageView.setEnabled(false);
			}
			ageView.setText(riceRow.age);
			constellationView.setText(riceRow.constellation);

			// Any earlier avatar load is cancelled before the new one starts, with the default
			// head icon as fallback.
			AppUtils.cancelTasks(true, imageRequest);
			imageRequest = ImageLoader.displayWithFallback(riceRow.icon,
					avatar, R.drawable.yakim_default_head_icon);

			updateStatus();
		}
	}

	private void updateStatus() {
		// Status 0 uses the beg background, while 1 and 2 share the done background and differ
		// only in their default label; showText replaces that label when it is not empty, and
		// other statuses leave the button unchanged.
		switch (riceData.status) {
		case 0:
			statusView.setBackgroundResource(R.drawable.yakim_button_beg);
			if (!TextUtils.isEmpty(riceData.showText)) {
				statusView.setText(riceData.showText);
			} else {
				statusView.setText("求打赏");
			}
			break;
		case 1:
			statusView.setBackgroundResource(R.drawable.yakim_button_done);
			if (!TextUtils.isEmpty(riceData.showText)) {
				statusView.setText(riceData.showText);
			} else {
				statusView.setText("待打赏");
			}
			break;
		case 2:
			statusView.setBackgroundResource(R.drawable.yakim_button_done);
			if (!TextUtils.isEmpty(riceData.showText)) {
				statusView.setText(riceData.showText);
			} else {
				statusView.setText("已打赏");
			}
			break;
		default:
			break;

		}
	}
	
	/**
	 * Only one listener is kept, so a later call replaces the earlier one, and null stops status
	 * clicks from being forwarded.
	 */
	public void setOnPersonClickL(RiceBegClickListener listener){
		  this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Exceptions from an unbound item or from starting the activity are caught and printed.
		try {
			switch (v.getId()) {
			case R.id.avatar:// 点击头像，跳转到个人主页
				// No navigation happens when the item has no user id.
				if (!TextUtils.isEmpty(riceData.userId)) {
					Intent personIntent = PersonalHomePageActivity.getLaunchIntent(
							getContext(), riceData.userId);
					getContext().startActivity(personIntent);
				}
				break;
			case R.id.status:
				// The listener receives this view and the current item, and with no listener set
				// the click is ignored.
				if(listener!=null){
					listener.onRiceBegClick(this, riceData);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This replaces the item and refreshes only the status button; the name, age and avatar are
	 * not reloaded.
	 */
	@Override
	public void bindRiceData(RiceItem riceItem) {
		riceData = riceItem;
	    updateStatus();
	}

	public RiceItem getRiceData() {
	  return riceData;
	}
}
