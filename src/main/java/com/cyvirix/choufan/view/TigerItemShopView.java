/*
 * An item view for a shop entry, built the same way as TigerItemPersonView. bindViews wires the
 * avatar and status clicks after inflation. setRiceData fills in the HTML name, the HTML address
 * and the merchant icon, then calls updateStatus to style the status button. Besides the reward
 * statuses 0 to 2, updateStatus handles 100 and 101, which show fixed labels. Avatar clicks open
 * the shop detail page for providerId, and status clicks go to the listener set by
 * setOnShopSelectListener.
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
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.search.ShopDetailPageActivity;

public class TigerItemShopView extends RelativeLayout implements View.OnClickListener, RiceItemBinder {

	private TextView nameView;
	private ImageView avatar;
	private TextView addrView;

	private TextView statusView;

	private RiceItem riceData;

	private ImageLoadTask imageRequest;
	
	private RiceBegClickListener listener;

	public TigerItemShopView(Context context) {
		super(context);
	}

	public TigerItemShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// In the layout editor's edit mode, neither the view lookups nor the superclass callback
		// run, so the fields stay null there.
		if (!isInEditMode()) {
			bindViews();
			super.onFinishInflate();
		}
	}

	/**
	 * bind view components
	 */
	private void bindViews() {
		avatar = (ImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.name);
		addrView = (TextView) findViewById(R.id.shop_addr);
		statusView = (TextView) findViewById(R.id.status);
		statusView.setOnClickListener(this);
		avatar.setOnClickListener(this); 
	}

	public void setRiceData(RiceItem riceRow) {
		riceData = riceRow;
		if (riceData != null) {

			// The name is parsed as HTML, and an empty name leaves the previous text.
			if (!TextUtils.isEmpty(riceData.name)) {
				nameView.setText(Html.fromHtml(riceData.name));
			}

			// The address is also parsed as HTML, and an empty address leaves the previous text.
			if (!TextUtils.isEmpty(riceData.addr)) {
				addrView.setText(Html.fromHtml(riceData.addr));
			}

			// Any earlier icon load is cancelled first, and the merchant placeholder is used as
			// the fallback.
			AppUtils.cancelTasks(true, imageRequest);
			imageRequest = ImageLoader.displayWithFallback(riceRow.icon,
					avatar, R.drawable.yakim_default_merchant_icon);

			updateStatus();
		}
	}
	
	
	/**
	 * Because this method is public, a caller that changes the bound item's status can refresh the
	 * button without rebinding.
	 */
	public void updateStatus() {
		// For statuses 0 to 2, a non-empty showText replaces the default label, and 1 and 2 share
		// the done background.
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
		// Statuses 100 and 101 always show these fixed labels and never consult showText, and 101
		// uses the disabled background.
		case 100:
			statusView.setBackgroundResource(R.drawable.yakim_button_beg);
			statusView.setText("选他家");
			break;
		case 101:
			statusView.setBackgroundResource(R.drawable.yakim_disabled_btn_bg);
			statusView.setText("已选中");
			break;
		// Any other status leaves the button's background and text as they were.
		default:
			break;
		}
	}
	
	

	/**
	 * Only one listener is kept, and a later call replaces the earlier one.
	 */
	public void setOnShopSelectListener(RiceBegClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar:// 点击事件，跳转到商家详情
			// Navigation is skipped when the item has no provider id.
			if (!TextUtils.isEmpty(riceData.providerId)) {
				Intent personIntent = ShopDetailPageActivity
						.getShopDetailPageActivity(getContext(),
								riceData.providerId);
				getContext().startActivity(personIntent);
			}
			break;
		case R.id.status:
			// The listener receives this view and the current item, and with no listener set the
			// click is ignored.
			if(listener!=null){
				listener.onRiceBegClick(this, riceData);
			}
			break;
		}

	}

	@Override
	public void bindRiceData(RiceItem data) {
		// This swaps the item and refreshes only the status button; the name, address and icon are
		// not reloaded.
		riceData = data;
		updateStatus();
	}

	public RiceItem getRiceData() {
		return riceData;
	}

}
