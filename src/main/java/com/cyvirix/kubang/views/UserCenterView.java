/*
 * Header view holding an avatar and a message-tip badge. While attached it listens on EventBus and
 * for the userInfoChange broadcast, and detaching stops both. EmptyHolder and MsgTipChangeEvent
 * events recompute the badge from the side-menu red-tip count and the is_has_new_dashang
 * preference. sendUserInfoChange broadcasts a new icon URL under user_icon to any receiver
 * registered for that action.
 */
package com.cyvirix.kubang.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ImageLoader;
import com.cyvirix.kubang.utils.RedTipType;
import com.cyvirix.my.model.MsgTipChangeEvent;

import de.greenrobot.event.EventBus;

public class UserCenterView extends RelativeLayout {
	private ImageView avatarView;
	private TextView messageTipView;
	private boolean registered;

	public UserCenterView(Context context) {
		this(context, null);
	}

	public UserCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Field initializers run before this line, so userInfoReceiver is already set. Detaching
		// unregisters it, and attaching registers it again.
		registerUserInfoReceiver();
	}
	
	@Override
	protected void onFinishInflate() {
		try {
			bindViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void bindViews() {
		avatarView = (ImageView) findViewById(R.id.common_user_photo);
		messageTipView = (TextView) findViewById(R.id.msg_tip_view);
	}

	/**
	 * The registered flag keeps the constructor's call and the one in onAttachedToWindow from
	 * calling registerReceiver twice for the same receiver before it is unregistered.
	 */
	private void registerUserInfoReceiver() {
		if(!registered) {
			registered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.cyvirix.kubang.userInfoChange");
			getContext().registerReceiver(userInfoReceiver, filter);
		}
	}

	/**
	 * Public, so an owner can stop the broadcast early; the flag makes a second call, or the later
	 * detach, a no-op.
	 */
	public void unregisterUserInfoReceiver() {
		if(registered){
			if (userInfoReceiver != null) { 
				getContext().unregisterReceiver(userInfoReceiver);
			}
			registered = false;
		}
	}
	
	/**
	 * Each register here pairs with the unregister in onDetachedFromWindow. A view attached again
	 * re-registers both listeners.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
		registerUserInfoReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		unregisterUserInfoReceiver();
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Both handlers run on the main thread, so refreshMsgTip can touch the badge view directly.
	 */
	public void onEventMainThread(EmptyHolder event) {
		refreshMsgTip();
	}
	public void onEventMainThread(MsgTipChangeEvent event) {
		refreshMsgTip();
	}
	
	/**
	 * The single | evaluates both sides, so the preference is read even when the count is already
	 * positive. Either one being true shows the badge.
	 */
	private void refreshMsgTip() {
		try {	
			setShowMsgTip(RedTipType.SIDEMENUBTN.getRedTipNum() > 0 | 
					AppPrefs.getBoolean(KzhuoApplication.getInstance(), "is_has_new_dashang", false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 设置用户头像
	 */
	public void setAvatar(String logo, int defLogoResid) {
		if (avatarView != null) {
			ImageLoader.displayWithFallback(logo, avatarView, defLogoResid);
		}
	}
	
	/**
	 * 显示消息提醒
	 */
	public void setShowMsgTip(Boolean show) {
		if (messageTipView != null) {
			if (show)
				messageTipView.setVisibility(View.VISIBLE);
			else
				messageTipView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 用户信息改变消息
	 */
	private BroadcastReceiver userInfoReceiver = new UserInfoChangeReceiver(this);
	
	/**
	 * Static and needing only a Context, so any screen can notify attached UserCenterView
	 * instances.
	 */
	public static void sendUserInfoChange(Context context, String userIcon) {
		Intent intent = new Intent("com.cyvirix.kubang.userInfoChange");
		intent.putExtra("user_icon", userIcon);
		context.sendBroadcast(intent);
	}
}
