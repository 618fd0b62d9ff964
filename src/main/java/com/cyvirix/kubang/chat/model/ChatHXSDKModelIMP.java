/*
 * Supplies fixed settings to the DefaultChatSDKModel base: a set app process name, with the HX
 * roster and debug mode both turned off.
 */
package com.cyvirix.kubang.chat.model;

import android.content.Context;

public class ChatHXSDKModelIMP extends DefaultChatSDKModel{

	public ChatHXSDKModelIMP(Context context) {
		super(context);
	}

	@Override
	public String getAppProcessName()
	{
		return "com.cyvirix.kubang";
	}

	

	@Override
	public boolean getUseHXRoster() {
		return false;
	}

	
	@Override
	public boolean isDebugMode() {
		return false;
	}

}
