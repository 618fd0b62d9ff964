/*
 * Shows one shop in a map popup. After inflation it looks up its child views, and bind fills the
 * title, address and icon from a TableInfo. A tap on the action view either passes the shop's
 * providerId and name to the registered callback or opens the shop detail page. bind has to run
 * before onClick or setRobVoucherStatus, since both read the stored voucher. The callback path
 * needs robbing enabled at bind, actionType 1 and a null result from VoucherManager.checkRob;
 * setRobVoucherStatus sets actionType to 0, which sends later taps to the detail page.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.utils.ImageLoadTask;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.VoucherManager;
import com.cyvirix.search.ShopDetailPageActivity;

public class ShopMapPopupView extends RelativeLayout implements View.OnClickListener{
	private TextView titleView,addrView,actionView;
	private CircleImageView icon;
	private TableInfo voucher;
	private ImageLoadTask iconTask;
	
	public ShopMapPopupView(Context context){
		super(context);
	}
	public ShopMapPopupView(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	public ShopMapPopupView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
	}
	/**
	 * The child views exist only once inflation has finished. An exception is printed and
	 * swallowed, so any field not yet assigned stays null and bind would then fail on it.
	 */
	@Override
	protected void onFinishInflate(){
		try{
			initViews();
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}
	private void initViews(){
		titleView = (TextView) findViewById(R.id.shop_title);
		addrView = (TextView) findViewById(R.id.shop_addr);
		icon = (CircleImageView) findViewById(R.id.shop_icon);
		actionView = (TextView) findViewById(R.id.rob_voucher);
		findViewById(R.id.rob_voucher).setOnClickListener(this);
	}
	/**
	 * Copied from showRob on every bind; onClick can take the callback path only while this is
	 * true.
	 */
	private boolean robEnabled = false;
	/**
	 * tableInfo must be non-null. The action text is set only when robbing is shown, actionName is
	 * non-empty and checkRob returns null; otherwise the text from the layout or an earlier bind
	 * stays.
	 */
	public void bind(TableInfo tableInfo, boolean showRob){
		voucher = tableInfo;
		robEnabled = showRob;
		titleView.setText(voucher.getProviderName());
		if(showRob && voucher.actionName != null && voucher.actionName.length() > 0){
			if(VoucherManager.getManager().checkRob(voucher.providerId,voucher.maxRobAvalable) == null){
				actionView.setText(voucher.actionName);
			}
		}
		String addr = voucher.getAddr();
		if(addr != null && addr.length() > 0){
			addrView.setText(addr);
			addrView.setVisibility(View.VISIBLE);
		}else
			addrView.setVisibility(View.INVISIBLE);
		String imgUrl = voucher.icon;
		Drawable loading = this.getResources().getDrawable(R.drawable.default_merchant_pic);
		
		// Only a RUNNING load from an earlier bind is cancelled, and AsyncTask then calls
		// onCancelled instead of onPostExecute for it. A PENDING or FINISHED task is just
		// replaced.
		if(iconTask != null && iconTask.getStatus() == AsyncTask.Status.RUNNING){
			iconTask.cancel(true);
		}
		iconTask = ImageLoader.displayDrawable(imgUrl, icon, loading);
	}
	/**
	 * Acts only when providerId equals the bound voucher's. It passes null to
	 * VoucherManager.updateRob, sets actionType to 0 so onClick opens the detail page, and shows
	 * the fixed details label.
	 */
	public void setRobVoucherStatus(String providerId){
		if(providerId != null && providerId.equals(voucher.providerId)){
			VoucherManager.getManager().updateRob(voucher.providerId, null);
			voucher.actionType = 0;
			actionView.setText("查看详情");
		}
	}
	private TwoStringCallback robListener;
	public void setRobVoucherListener(TwoStringCallback listener){
		robListener = listener;
	}
	/**
	 * Any exception, including the one thrown when bind has not run and voucher is null, is
	 * printed and swallowed, so the tap then does nothing.
	 */
	@Override
	public void onClick(View v) {
		try{
			/**点击查看店铺还是抢券*/
			if(robEnabled && voucher.actionType == 1 && VoucherManager.getManager().checkRob(voucher.providerId,voucher.maxRobAvalable) == null){
				if(robListener != null){
					robListener.onResult(voucher.providerId, voucher.providerName);
				}
			}else {
				/**查看店铺*/
				Intent intent = ShopDetailPageActivity.getShopDetailPageActivity(getContext(), voucher);
				getContext().startActivity(intent);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
