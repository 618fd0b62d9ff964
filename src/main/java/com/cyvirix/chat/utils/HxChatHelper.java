/*
 * A lazily created singleton that wraps a ChatService for login, logout and credential storage.
 * The private constructor builds and initialises chatService from the application. autoLogin reads
 * stored credentials from AppPrefs and either starts a login or shows LoginDialog. login hands the
 * SDK a LoginCallBack, which on success stores the user name and password back through this
 * helper.
 */
package com.cyvirix.chat.utils;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.cyvirix.kubang.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.cyvirix.chat.service.ChatService;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.CommonUtils;
import com.cyvirix.login.LoginDialog;

public class HxChatHelper {
	
	/**
	 * Set just before the SDK login call, so it holds the last attempted name even when that login
	 * fails.
	 */
	public static String currentUserName = "";
	
	public Context context;  
	
    public static volatile HxChatHelper instance;  
    public static final Object lock = new Object();  
    /**
     * This is static, but getInstance lets the constructor that assigns it run only once.
     */
    public static ChatService chatService; 
    
    public static HxChatHelper getInstance() {  
        if (instance == null) {  
            synchronized (lock) {  
                // The second check under lock stops two racing threads from both creating an
                // instance; instance is volatile so the write is visible to other threads.
                if (instance == null) {  
                    instance = new HxChatHelper(KzhuoApplication.getInstance());  
                }  
            }  
        }  
        return instance;  
    }  
  
    private HxChatHelper(Application application) {
        chatService = new ChatService();  
        chatService.init(application);      
        this.context = application; 
    }
    
    public String getUserName() {
		return chatService.getUserName();
	}

    public void setUserName(String username) {
		chatService.setUserName(username);
	}

	/**
	 * The password is stored through setToken.
	 */
	public void setPassword(String token) {
		chatService.setToken(token);
	}
	
	public void logout(EMCallBack callBack) {
		chatService.logout(callBack);
	}

	public boolean autoLogin(Context context,EMCallBack emCallBack){
		boolean hasCredentials = false;
		String userName = AppPrefs.getStringDefault(context, "hxuserid");
		String password = AppPrefs.getStringDefault(context, "hxpassword");
		
		if(userName != null && userName.length() > 0 && password != null && password.length() > 0){
			// The method returns true once a login is started, not when it succeeds; the outcome
			// arrives on emCallBack.
			getInstance().login(userName,password,emCallBack);
			hasCredentials = true;
		}else{
			LoginDialog dialog = new LoginDialog(context);
			dialog.show();	
		}
		
		return hasCredentials;
	}
	
	public void login(String userName,String password,EMCallBack emCallBack){
		// Nothing happens when ChatService already has credentials or either value is null or
		// empty, and emCallBack is not called in that case.
		if(!ChatService.getInstance().hasCredentials() && userName != null 
				&& userName.length() >= 1 && password != null && password.length() >= 1){
			if(!CommonUtils.isNetworkAvailable(context)){
				// With no network only a toast is shown, and emCallBack is not called.
				Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
			}else{
				currentUserName = userName;
				EMChatManager.getInstance().login(userName, password, new LoginCallBack(this,userName,password,emCallBack));
			}
		}
	}
}
