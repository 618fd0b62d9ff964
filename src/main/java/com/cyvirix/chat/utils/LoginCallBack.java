/*
 * An EMCallBack given to the SDK login that passes events on to the caller's callback. onSuccess
 * stores the credentials through HxChatHelper, loads local groups and conversations, then calls
 * the caller's onSuccess. onProgress and onError pass their events on, and onError also logs. Each
 * step catches and prints its own exceptions.
 */
package com.cyvirix.chat.utils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.cyvirix.kubang.utils.LogUtils;

class LoginCallBack implements EMCallBack{
	
	final HxChatHelper chatHelper;
	
	final String userName;
	
	final String password;
	
	final EMCallBack callBack;
	
	LoginCallBack(HxChatHelper chathelper,String username,String password,EMCallBack emcallback){
		chatHelper = chathelper;
		userName = username;
		this.password = password;
		callBack = emcallback;
	}
	
	@Override
	public void onSuccess() {
		// A separate try means a failure to store credentials does not stop the loading below.
		try {
			chatHelper.setUserName(userName);
			chatHelper.setPassword(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 加载所有本地群和会话
			EMGroupManager.getInstance().loadAllGroups();
			// Loading runs before the caller's onSuccess so local data is ready; if loading
			// throws, the caller's onSuccess is skipped.
			EMChatManager.getInstance().loadAllConversations();			
			// callBack may be null, in which case success is silent.
			if (callBack != null) {
				callBack.onSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgress(int progress, String status) {
		try {
			if (callBack != null) {
				callBack.onProgress(progress, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int code, String message) {
		try {
			LogUtils.error("test.dev","hxlogin error ====" + message);
			if (callBack != null) {
				callBack.onError(code, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
