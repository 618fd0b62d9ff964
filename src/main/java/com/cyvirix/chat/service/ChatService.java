/*
 * Concrete chat service. It supplies a KubangConfig through createConfig, and supplies
 * MessageNotifier and NotificationClickHandler, which the base class installs while configuring
 * chat options. Conflict and unauthorized disconnects are left empty, and the remaining overrides
 * only defer to the base class.
 */
package com.cyvirix.chat.service;

import com.easemob.EMCallBack;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.cyvirix.chat.data.BaseConfig;
import com.cyvirix.chat.data.KubangConfig;

public class ChatService extends ChatServiceBase {
	
	@Override
	protected BaseConfig createConfig() {
		return buildConfig();
	}
	
	/**
	 * 配置环信设置
	 */
	@Override
	protected void configureChatOptions() {
		super.configureChatOptions(); 
	}

	@Override
	protected OnMessageNotifyListener createMessageNotifier() {
		return new MessageNotifier(this);
	}

	@Override
	protected OnNotificationClickListener createClickListener() {
		return new NotificationClickHandler(this);
	}

	/**
	 * ConnectionListenerImpl routes particular disconnect codes here, so with this empty body
	 * those disconnects have no effect.
	 */
	@Override
	protected void onConflict() {
	}

	@Override
	protected void onUnauthorized() {
	 
	}
	
	@Override
	protected void registerConnectionListener() {
		 super.registerConnectionListener();
	}
	
	/**
	 * createConfig returns this, so an override here replaces the config that init reads.
	 */
	protected KubangConfig buildConfig() {
		return new KubangConfig(context);
	}
	
	@Override
	public void logout(final EMCallBack callback) {
	   super.logout(callback);
	}
}
