/*
 * Sets up the chat SDK once per app process and keeps the login credentials. The constructor
 * publishes the instance as a global. init builds the config, checks that it is running in the
 * process named by the config's package, then sets the app key, initializes the SDK and optionally
 * switches to sandbox mode. After that it applies chat options and registers a connection
 * listener. Credentials are cached in fields and saved through the config. Subclasses supply the
 * config, the notifier, the click listener and the connection hooks.
 */
package com.cyvirix.chat.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.cyvirix.chat.data.BaseConfig;
import com.cyvirix.chat.data.PrefsConfig;
import com.cyvirix.group.model.GroupDao;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatServiceBase {

	/**
	 * Set by the constructor, so the most recently constructed subclass instance is the one
	 * getInstance returns; it stays null until one is constructed.
	 */
	private static ChatServiceBase instance = null;
	protected Context context = null;
	protected BaseConfig config = null;
	protected EMConnectionListener connectionListener = null;
	protected String userName = null;
	protected String token = null;

	private boolean initialized = false;

	public ChatServiceBase() {
		instance = this;
	}

	/**
	 * Synchronized with the initialized flag, so later calls return true without running again. A
	 * failed process check returns false and leaves the flag unset, so a later call retries.
	 */
	public synchronized boolean init(final Context context) {
		if (initialized)
			return true;

		this.context = context;

		config = createConfig();
		if (config == null) {
			config = new PrefsConfig(this.context);
		}

		String actName = getProcessName(android.os.Process.myPid());
		// Compared case-insensitively. A secondary process named like "pkg:remote" doesn't match
		// "pkg", so init returns false there.
		if (actName == null || !actName.equalsIgnoreCase(config.getPackageName())) {
			return false;
		}

		EMChat.getInstance().setAppkey(
				AppConfig.getServerEnvironment().easemobAppKey);
		EMChat.getInstance().init(context);
		if (config.isSandbox()) {
			EMChat.getInstance().setEnv(EMChatConfig.EMEnvMode.EMSandboxMode);
		}

		// Both steps call EMChatManager, so they run only after the SDK's init above.
		configureChatOptions();
		registerConnectionListener();

		initialized = true;
		return true;
	}

	public static ChatServiceBase getInstance() {
		return instance;
	}

	/* *************************************************************
	 * Credentials methods
	 ************************************************************* */
	public String getUserName() {
		// Loaded lazily from config on first use, which requires init to have set config.
		if (userName == null) {
			userName = config.getUsername();
		}
		return userName;
	}

	public void setUserName(final String username) {
		// A null username is ignored, and a name the config rejects is dropped without error.
		if (username != null) {
			if (!config.validateUserName(username))
				return;
			this.userName = username;
			config.saveUsername(username);
		}
	}

	public void setToken(final String password) {
		if (!config.validatePassword(password))
			return;
		this.token = password;
		config.savePassword(password);
	}

	/**
	 * Reads the stored values through config rather than the cached fields; the result is false if
	 * either value is empty.
	 */
	public boolean hasCredentials() {
		if (TextUtils.isEmpty(config.getUsername())
				|| TextUtils.isEmpty(config.getPassword())) {
			return false;
		}

		return true;
	}

	protected OnMessageNotifyListener createMessageNotifier() {
		return null;
	}

	protected OnNotificationClickListener createClickListener() {
		return null;
	}

	protected void registerConnectionListener() {
		connectionListener = new ConnectionListenerImpl(this);
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

  
	protected void onConflict() {
	}

	protected void onUnauthorized() {
	}

	protected void onConnected() {

	}

	protected void onDisconnected(int error) {

	}

	/**
	 * Returns the name of the running process whose pid matches. The application-info lookup uses
	 * that process name as a package name. When it throws, for example for a name with a ":"
	 * suffix, the entry is skipped. The label result is discarded and only acts as that check.
	 * Returns null if nothing matches.
	 */
	private String getProcessName(int pid) {
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		for (RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {
				try {
					final PackageManager pm = context.getPackageManager();
					ApplicationInfo ai = pm.getApplicationInfo(
							appProcess.processName,
							PackageManager.GET_META_DATA);
					pm.getApplicationLabel(ai);
				} catch (Exception e) {
					continue;
				}
				return appProcess.processName;
			}
		}
		return null;
	}

	public void logout(EMCallBack callback) {
		// Wraps the caller's callback so that stored credentials are cleared on success before the
		// caller is notified.
		EMChatManager.getInstance().logout(new LogoutCallback(this, callback));
	}
	
	protected void configureChatOptions() {
		// Every option is set inside one try block, so an exception stops the remaining options
		// from being applied.
		try {
			final EMChatOptions options = EMChatManager.getInstance()
					.getChatOptions();
			options.setNotificationEnable(config.isPushEnabled());
			options.setRequireAck(config.requireAck());
			options.setRequireDeliveryAck(config.requireDeliveryAck());
			options.setOnNotificationClickListener(createClickListener());
			options.setShowNotificationInBackgroud(config.showNotificationInBackground());
			options.setNotifyText(createMessageNotifier());
			options.setNumberOfMessagesLoaded(1);
			options.setDeleteMessagesAsExitGroup(false);
			// Notifications are disabled for every group stored in GroupDao. Null entries are
			// skipped, and a null list leaves the setting untouched.
			List<GroupSummary> groups =  GroupDao.getInstance().getAllGroups();
			if(groups != null){
				List<String>  groupIds = new ArrayList<String>();
				for(GroupSummary group : groups ){
					if(group != null)
						groupIds.add(group.grouphxid);
				}
				options.setGroupsOfNotificationDisabled(groupIds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 
	protected abstract BaseConfig createConfig();

}
