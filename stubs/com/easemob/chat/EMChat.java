// Local stand-in of the chat SDK: start-up of the local chat store.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private Context appContext;
	private String appkey;
	private EMChatConfig.EMEnvMode env;
	private boolean appInited;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The context given to init, or null before it. */
	public Context getAppContext() {
		return appContext;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setEnv(EMChatConfig.EMEnvMode env) {
		this.env = env;
	}

	public void setAppInited() {
		appInited = true;
	}
}
