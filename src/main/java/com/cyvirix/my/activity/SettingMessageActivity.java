/*
 * Shows four on/off rows for chat notifications: background notification, notification contents,
 * sound and vibrate. Each row is drawn as an open/close image pair with exactly one image visible.
 * initView reads the starting state for each row. For sound and vibrate it first copies
 * ChatSdkHelper's stored flag into the chat options and writes them back to EMChatManager, so both
 * stores agree when the screen opens. On a click, the visible image tells the current state; the
 * handler flips both images and writes the new value to the stores that hold that setting.
 */
package com.cyvirix.my.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.lidroid.xutils.ViewUtils;
import com.cyvirix.chat.helper.ChatSdkHelper;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;

public class SettingMessageActivity extends BaseActivity implements View.OnClickListener{

	
	/**
	 * Fetched once in initView and reused; every change is pushed back with setChatOptions.
	 */
	private EMChatOptions chatOptions;
	/**
	 * Open/close pairs. Their visibility is the only on-screen record of each switch's state, so
	 * the two images in a pair must always be opposite.
	 */
	private ImageView iv_switch_open_notification,iv_switch_close_notification,
			iv_switch_open_notificationcontents,iv_switch_close_notificationcontents,
			iv_switch_open_sound,iv_switch_close_sound,
			iv_switch_open_vibrate,iv_switch_close_vibrate;
	private RelativeLayout rl_switch_notification,rl_switch_notificationcontents,rl_switch_sound,rl_switch_vibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// The window feature has to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settingmessage);
		ViewUtils.inject(this);  
		initView();
	}

	private void initView() {
		chatOptions = EMChatManager.getInstance().getChatOptions();
		rl_switch_notification = (RelativeLayout) findViewById(R.id.rl_switch_notification);
		rl_switch_notification.setOnClickListener(this);
		iv_switch_open_notification = (ImageView) findViewById(R.id.iv_switch_open_notification);
		iv_switch_close_notification = (ImageView) findViewById(R.id.iv_switch_close_notification);
		//初始化消息提醒
		if (chatOptions.isShowNotificationInBackgroud()) {
			iv_switch_open_notification.setVisibility(View.VISIBLE);
			iv_switch_close_notification.setVisibility(View.INVISIBLE);
		} else {
			iv_switch_open_notification.setVisibility(View.INVISIBLE);
			iv_switch_close_notification.setVisibility(View.VISIBLE);
		}
		
		// The contents setting is read from and written to ChatSdkHelper only; the chat options
		// are never consulted for it.
		rl_switch_notificationcontents = (RelativeLayout) findViewById(R.id.rl_switch_notificationcontents);
		rl_switch_notificationcontents.setOnClickListener(this);
		iv_switch_open_notificationcontents = (ImageView) findViewById(R.id.iv_switch_open_notificationcontents);
		iv_switch_close_notificationcontents = (ImageView) findViewById(R.id.iv_switch_close_notificationcontents);
		if (ChatSdkHelper.getInstance().isNotificationContentsEnabled()) {
			iv_switch_open_notificationcontents.setVisibility(View.VISIBLE);
			iv_switch_close_notificationcontents.setVisibility(View.INVISIBLE);
		} else {
			iv_switch_open_notificationcontents.setVisibility(View.INVISIBLE);
			iv_switch_close_notificationcontents.setVisibility(View.VISIBLE);
		}
		
		rl_switch_sound = (RelativeLayout) findViewById(R.id.rl_switch_sound);
		iv_switch_open_sound = (ImageView) findViewById(R.id.iv_switch_open_sound);
		iv_switch_close_sound = (ImageView) findViewById(R.id.iv_switch_close_sound);
		rl_switch_sound.setOnClickListener(this);
		// Here ChatSdkHelper's flag wins: it is copied into the options before the icons are drawn
		// from them.
		boolean soundOpen = ChatSdkHelper.getInstance().isSoundEnabled();
		if (soundOpen) {
			chatOptions.setNoticeBySound(true);
		} else {
			chatOptions.setNoticeBySound(false);
		}
		// Writes the sound value back so the SDK uses it; the icons below then read the same
		// value.
		EMChatManager.getInstance().setChatOptions(chatOptions);
		// 如果开启声音提示，则显示打开图标；否则显示关闭图标
		if (chatOptions.getNoticedBySound()) {
			iv_switch_open_sound.setVisibility(View.VISIBLE);
			iv_switch_close_sound.setVisibility(View.INVISIBLE);
		} else {
			iv_switch_open_sound.setVisibility(View.INVISIBLE);
			iv_switch_close_sound.setVisibility(View.VISIBLE);
		}
		
		rl_switch_vibrate = (RelativeLayout) findViewById(R.id.rl_switch_vibrate);
		iv_switch_open_vibrate = (ImageView) findViewById(R.id.iv_switch_open_vibrate);
		iv_switch_close_vibrate = (ImageView) findViewById(R.id.iv_switch_close_vibrate);
		rl_switch_vibrate.setOnClickListener(this);
		// Same pattern as sound: the helper's vibrate flag is copied into the options.
		boolean vibrateOpen = ChatSdkHelper.getInstance().isVibrateEnabled();
		if (vibrateOpen) {
			chatOptions.setNoticedByVibrate(true);
		} else {
			chatOptions.setNoticedByVibrate(false);
		}
		// This second write carries the vibrate change; the write above already covered sound.
		EMChatManager.getInstance().setChatOptions(chatOptions);
		if (chatOptions.getNoticedByVibrate()) {
			iv_switch_open_vibrate.setVisibility(View.VISIBLE);
			iv_switch_close_vibrate.setVisibility(View.INVISIBLE);
		} else {
			iv_switch_open_vibrate.setVisibility(View.INVISIBLE);
			iv_switch_close_vibrate.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_switch_notification:
			// The state comes from which icon is visible, not from the options, which is why
			// initView must draw the icons from the same values it stores.
			if (iv_switch_open_notification.getVisibility() == View.VISIBLE) {
				iv_switch_open_notification.setVisibility(View.INVISIBLE);
				iv_switch_close_notification.setVisibility(View.VISIBLE);
				// The background notification setting is kept both in the options (pushed to
				// EMChatManager) and in ChatSdkHelper.
				chatOptions.setShowNotificationInBackgroud(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSdkHelper.getInstance().setNotificationEnabled(false);
			} else {
				iv_switch_open_notification.setVisibility(View.VISIBLE);
				iv_switch_close_notification.setVisibility(View.INVISIBLE);
				chatOptions.setShowNotificationInBackgroud(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSdkHelper.getInstance().setNotificationEnabled(true);
			}
			break;
			
		// Only the icons and ChatSdkHelper change here; no options object is involved.
		case R.id.rl_switch_notificationcontents:
			if (iv_switch_open_notificationcontents.getVisibility() == View.VISIBLE) {
				iv_switch_open_notificationcontents.setVisibility(View.INVISIBLE);
				iv_switch_close_notificationcontents.setVisibility(View.VISIBLE);
				ChatSdkHelper.getInstance().setNotificationContentsEnabled(false);
			} else {
				iv_switch_open_notificationcontents.setVisibility(View.VISIBLE);
				iv_switch_close_notificationcontents.setVisibility(View.INVISIBLE);
				ChatSdkHelper.getInstance().setNotificationContentsEnabled(true);
			}
			break;
		case R.id.rl_switch_sound:
			if (iv_switch_open_sound.getVisibility() == View.VISIBLE) {
				iv_switch_open_sound.setVisibility(View.INVISIBLE);
				iv_switch_close_sound.setVisibility(View.VISIBLE);
				// Sound and vibrate follow the same three steps: icons, then the SDK options, then
				// ChatSdkHelper's stored flag.
				chatOptions.setNoticeBySound(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSdkHelper.getInstance().setSoundEnabled(false);
			} else {
				iv_switch_open_sound.setVisibility(View.VISIBLE);
				iv_switch_close_sound.setVisibility(View.INVISIBLE);
				chatOptions.setNoticeBySound(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSdkHelper.getInstance().setSoundEnabled(true);
			}
			break;
		case R.id.rl_switch_vibrate:
			if (iv_switch_open_vibrate.getVisibility() == View.VISIBLE) {
				iv_switch_open_vibrate.setVisibility(View.INVISIBLE);
				iv_switch_close_vibrate.setVisibility(View.VISIBLE);
				chatOptions.setNoticedByVibrate(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSdkHelper.getInstance().setVibrateEnabled(false);
			} else {
				iv_switch_open_vibrate.setVisibility(View.VISIBLE);
				iv_switch_close_vibrate.setVisibility(View.INVISIBLE);
				chatOptions.setNoticedByVibrate(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				ChatSdkHelper.getInstance().setVibrateEnabled(true);
			}
			break;

		default:
			break;
		}
	}

}
