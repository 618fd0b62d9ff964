/*
 * Handles Baidu push SDK callbacks for binding and notification taps. A successful bind stores the
 * push user id and, for a logged-in user with a network connection, uploads it on a PushBindTask
 * thread. A 10001 failure registers a NetworkReconnectReceiver on the application, and other
 * failures call startWork again up to maxRetries times. A tapped notification's JSON payload is
 * routed first by module_id in routeByModule, then by a class name in startActivityByName, and
 * otherwise to the main activity. PushConfig's started flag ties the pieces together: PushBindTask
 * sets it, onUnbind clears it, and onBind and the reconnect receiver skip their work while it is
 * set.
 */
package com.cyvirix.kubang.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.activity.ConsumeHistoryActivity;
import com.cyvirix.kubang.activity.KzhuoMainActivity;
import com.cyvirix.kubang.activity.MyMoneyPackage;
import com.cyvirix.kubang.activity.PageType;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.activity.PushCampaignCenterActivity;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.utils.LogUtils;
import com.cyvirix.kubang.utils.PushConfig;
import com.cyvirix.my.activity.MyFootBalanceActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 百度推送消息处理receiver。 onBind用来处理startWork返回值；
 * onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 * 
 * 返回值中的errorCode： 0 - Success 10001 - Network Problem
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	
	private final String logTag = MyPushMessageReceiver.class.getSimpleName();
	private final String pushBrowserAction = "com.cyvirix.kubang.action.PUSHBROWSER";
	
	
	// 推送打开浏览器页面的uri
	private final String redirectBrowserUrl = "kzhuo://redirect_browser_record";
	// 百度推送绑定失败时重新startWork的次数上限
	private final int maxRetries = 3;
	/**
	 * Static, so the count survives across receiver instances for the life of the process; it is
	 * only incremented here, so at most three retry calls are made per process.
	 */
	private static int retryCount = 0;

	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 登录状态下把这里获取的user
	 * id上传到应用server中。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		LogUtils.log("push_debug", "MyPushMessageReceiver onBind errorCode=" + errorCode);
		// Once a binding has been recorded, every bind result is ignored, including failures, so
		// no retry or reconnect listener is set up.
		boolean hasBind = PushConfig.isPushStarted(context);
		if (hasBind) {
			return;
		}
		if (errorCode == 0) {
			boolean isLoged = AppPrefs.isLoggedIn();
			// Stored on every successful bind, whether or not the upload below runs.
			AppPrefs.setBaiduUuid(userId);
			if (isLoged && (!hasBind)
					&& HttpUtil.isNetworkConnected(context)) {
				// The upload is a network request, so it runs on its own thread; only a "000"
				// reply sets the started flag, so a failed upload lets the next onBind try again.
				Thread pushBindThread = new Thread(
						new PushBindTask(this, userId));
				pushBindThread.start();
			}
		} else if (errorCode == 10001) { // 网络连接失败重新尝试连接
			// Registered on the application object rather than the callback context; it
			// unregisters itself after a startWork call that does not throw, and each 10001 result
			// registers another instance.
			NetworkReconnectReceiver networkReconnectReceiver = new NetworkReconnectReceiver(this);
			try {
				IntentFilter connectfilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
				KzhuoApplication.getInstance().registerReceiver(networkReconnectReceiver, connectfilter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((!hasBind) && HttpUtil.isNetworkConnected(context)) {
			// Example: retryCount 0, 1 and 2 each trigger a startWork call, and the count rises
			// even when the call throws; from the fourth such failure on, nothing is retried.
			if (retryCount < maxRetries) {
				try {
					PushManager.startWork(KzhuoApplication.getInstance(),
							0, PushConfig
									.getMetaData(KzhuoApplication.getInstance(), "baidu_push_api_key"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				retryCount++;
			}
		}
	}

	/**
	 * 接收透传消息的函数，不做处理。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// Null or empty custom content opens nothing at all, not even the main screen.
		if (!TextUtils.isEmpty(customContentString)) {
			try {
				JSONObject customJson = new JSONObject(customContentString);
				// optInt gives 0 for a missing or non-numeric module_id, which matches no case in
				// routeByModule; a missing innerbrowser defaults to true, meaning the in-app page.
				int module_id = customJson.optInt("module_id");
				// A missing page_url becomes an empty string, which is still passed on for module
				// 2011.
				String url = customJson.optString("page_url");
				boolean isBrowser = customJson.optBoolean("innerbrowser", true);

				// Three routes are tried in order, each only if the previous one started nothing:
				// a fixed screen by module_id, the class named in active_name when module_type is
				// 2013, then the main screen.
				boolean hasRun = routeByModule(context, module_id, isBrowser,
						url);

				if (!hasRun) {
					hasRun = startActivityByName(context,
							customJson.optInt("module_type"),
							customJson.optString("active_name"),
							customJson.optJSONObject("paramsList"));

					if (!hasRun) {
						Intent intent = new Intent();
						intent.setClass(context, KzhuoMainActivity.class);
						// NEW_TASK is needed because the receiver's context is not an Activity;
						// CLEAR_TOP with SINGLE_TOP reuses a running main activity instead of
						// stacking another.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						context.startActivity(intent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param sucessTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		LogUtils.log(logTag, responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param sucessTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		LogUtils.log(logTag, responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示列举tag成功；非0表示失败。
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		LogUtils.log(logTag, responseString);
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		LogUtils.log(logTag, responseString);

		// Clearing the flag lets the next onBind result be handled again.
		if (errorCode == 0) {
			// 解绑定成功
			PushConfig.setPushStarted(context, false);
		}
	}

	/**
	 * Returns true when it started a screen, false for an unknown id or a failed launch; only
	 * paraMeters[0], the page url, is read.
	 */
	private boolean routeByModule(Context context, int moduleId,
			boolean isBrowser, String... paraMeters) {
		boolean foundActivity = false;
		Intent intent = new Intent();
		switch (moduleId) {
		case 2001:
			intent.setClass(context, ConsumeHistoryActivity.class);
			foundActivity = launchIntent(context, intent,
					ConsumeHistoryActivity.class.getName());
			break;
		case 2002:
			intent.setClass(context, MyMoneyPackage.class);
			foundActivity = launchIntent(context, intent,
					MyMoneyPackage.class.getName());
			break;
		case 2003:
		// Three module ids share the same screen.
		case 2004:
		case 2005:
			intent.setClass(context, MyFootBalanceActivity.class);
			foundActivity = launchIntent(context, intent,
					MyFootBalanceActivity.class.getName());
			break;
		case 2011:
			if (isBrowser) {
				intent.setClass(context, PushCampaignCenterActivity.class);
				// The PushCampaignCenterActivity intent only serves for resolution and the
				// top-of-stack check; launchAndReturn starts its own intent with pushBrowserAction
				// and data redirectBrowserUrl, carrying the page url as the second parameter.
				launchAndReturn(context, intent,
						PushCampaignCenterActivity.class.getName(), // 不将webview加入activity回退栈,在栈顶时由CLEAR_TOP关闭
						pushBrowserAction, redirectBrowserUrl, paraMeters[0]);
				// Set to true without knowing whether launchAndReturn started anything, since it
				// returns no result, so the main-screen fallback never runs for 2011.
				foundActivity = true;
			} else {
				Uri url = Uri.parse(paraMeters[0]);
				// Hands the url to any app that can view it; if none can, startActivity throws and
				// the exception is caught in onNotificationClicked.
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, url);
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(viewIntent);
				foundActivity = true;
			}
			break;
		case 2012: // 首页
			intent.setClass(context, KzhuoMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Started directly rather than through launchIntent, so the top-of-stack check and the
			// push_back_style extra are skipped.
			intent.putExtra("addbackstack",
					false);
			context.startActivity(intent);
			foundActivity = true;
			break;
		case 2007:
			intent.setClass(context, PersonalHomePageActivity.class);
			foundActivity = launchIntent(context, intent,
					PersonalHomePageActivity.class.getName());
			break;
		case 2010:
			// KzhuoMainActivity builds its own intent in MODE_HOME; launchIntent replaces that
			// intent's flags with NEW_TASK unless the main activity is already on top.
			foundActivity = launchIntent(context,
					KzhuoMainActivity.getLaunchIntent(context, KzhuoMainActivity.MODE_HOME),
					KzhuoMainActivity.class.getName());
			break;
		}
		return foundActivity;
	}

	/**
	 * 启动指定的Activity并且从该Activity返回/按返回键的时候，回到上一个Activity（逻辑结构：启动Activity第一层为主页，
	 * 第二层为启动Activity）
	 * 
	 * @param context
	 *            应用的context
	 * @param intent
	 *            指定的Activity的intent
	 * @param clazzName
	 *            指定的Activity的clazz名称名
	 * @param action
	 *            将指定的Activity返回到上一个activity的action
	 * @param paraMeters
	 *            第一个参数是将指定的Activity返回时启动的Activity的页面标志位，后面的参数是Activity启动传递的参数
	 */

	private void launchAndReturn(Context context, Intent intent,
			String clazzName, String action, String... paraMeters) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Activity.ACTIVITY_SERVICE);
			PackageManager packageManager = context.getPackageManager();
			// An intent that resolves to no activity ends the method without starting anything.
			if (intent.resolveActivity(packageManager) == null) {
				return;
			}
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			// An empty task list yields an empty name, which never equals clazzName, so the target
			// is treated as not on top.
			String topClazzName = tasks.isEmpty() ? "" : tasks.get(0).topActivity
					.getClassName();
			// 启动的Activity不在栈顶
			if (!topClazzName.equals(clazzName)) {
				Uri url = Uri.parse(paraMeters[0]);
				Intent returnIntent = new Intent(action, url);
				// Only these two launcher class names count as the home screen; any other top
				// activity gets style 0 and no return page.
				if (topClazzName.equals("com.android.launcher2.Launcher")
						|| topClazzName.equals("com.android.launcher.Launcher")) {
					returnIntent.putExtra("push_back_style", 1); // 带指定标志位的进入主页再打开指定页面
					returnIntent.putExtra(
							"pagetoreturn",
							PageType.PAGE_MAIN); // 返回到首页
				} else {
					returnIntent.putExtra("push_back_style", 0); // 不带指定标志位的直接打开Activity页面
				}
				returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Only the two kzhuo uris start anything, and the browser uri also needs a second
				// parameter; for module 2011, {redirectBrowserUrl, url} adds page_url=url and
				// starts the intent.
				if (paraMeters[0].equals("kzhuo://redirect_charge_record")) {
					context.startActivity(returnIntent);
				} else if (paraMeters[0].equals("kzhuo://redirect_browser_record")
						&& paraMeters.length > 1) {
					returnIntent.putExtra("page_url",
							paraMeters[1]);
					context.startActivity(returnIntent);
				}
				// Returning here keeps the on-top branch below from running a second launch.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Reached only when the target is already on top: CLEAR_TOP is added, and style 1 with
		// PAGE_MAIN is always set.
		try {
			// 栈顶的该Activity由FLAG_ACTIVITY_CLEAR_TOP关闭并重新打开
			Uri url = Uri.parse(paraMeters[0]);
			Intent returnIntent = new Intent(action, url);
			returnIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			returnIntent.putExtra("push_back_style", 1); // 带指定标志位的进入主页再打开指定页面
			returnIntent.putExtra("pagetoreturn",
					PageType.PAGE_MAIN); // 返回到首页
			if (paraMeters[0].equals("kzhuo://redirect_charge_record")) {
				context.startActivity(returnIntent);
			} else if (paraMeters[0].equals("kzhuo://redirect_browser_record")
					&& paraMeters.length > 1) {
				returnIntent.putExtra("page_url",
						paraMeters[1]);
				context.startActivity(returnIntent);
			}
		} catch (Exception e) {
			// 启动失败时不做处理
		}
	}

	/**
	 * Starts intent and returns true, or returns false when nothing resolves it or startActivity
	 * throws; clazzName is compared with the top activity to choose flags and extras.
	 */
	private boolean launchIntent(Context context, Intent intent,
			String clazzName) {
		boolean foundActivity = true;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Activity.ACTIVITY_SERVICE);
		PackageManager packageManager = context.getPackageManager();
		if (intent.resolveActivity(packageManager) != null) {
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
			String topClazzName = tasks.isEmpty() ? "" : tasks.get(0).topActivity
					.getClassName();
			// 启动的Activity在TOP
			if (topClazzName.equals(clazzName)) {
				// 栈顶的该Activity由FLAG_ACTIVITY_CLEAR_TOP关闭并重新打开
				try {
					// addFlags keeps flags the caller already set, whereas the other branch's
					// setFlags replaces them with NEW_TASK alone.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("push_back_style", 0);
					context.startActivity(intent);
				} catch (Exception e) {
					foundActivity = false;
				}
			} else {
				// Same home-screen test as in launchAndReturn.
				if (topClazzName.equals("com.android.launcher2.Launcher")
						|| topClazzName.equals("com.android.launcher.Launcher")) {
					intent.putExtra("push_back_style", 1); // 带指定标志位的进入主页再打开指定页面
					intent.putExtra("pagetoreturn",
							PageType.PAGE_MAIN); // 返回到首页
				} else {
					intent.putExtra("push_back_style", 0); // 不带指定标志位的直接打开Activity页面
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					foundActivity = false;
				}
			}
		} else { // 找不到activity
			foundActivity = false;
		}

		return foundActivity;
	}

	/**
	 * 按类名启动推送指定的Activity
	 * 
	 * @param context
	 *            上下文
	 * @param module_type
	 *            模块类型
	 * @param activeName
	 *            访问的acitivity名
	 * @param paramsList
	 *            参数列表
	 * @return 是否成功启动
	 */

	public boolean startActivityByName(Context context, int module_type,
			String activeName, JSONObject paramsList) {
		boolean foundActivity = false;
		// Only module_type 2013 with a non-empty activeName is handled; anything else returns
		// false.
		if (module_type == 2013 && activeName != null) {
			try {
				if (activeName.length() > 0) {
					// activeName must be a fully qualified class name; an unknown one throws
					// ClassNotFoundException, caught below as a false result.
					Class<?> clazz = Class.forName(activeName);
					Intent intent = new Intent();
					intent.setClass(context, clazz);
					if (paramsList != null) {
						Iterator<String> it = paramsList.keys();
						while (it.hasNext()) {
							String key = it.next();
							// Every value is read with optString, so numbers and booleans arrive
							// as string extras; empty keys are skipped.
							String value = paramsList.optString(key);
							if (key != null && key.length() > 0) {
								intent.putExtra(key, value);
							}
						}
					}
					// activeName doubles as the class name compared with the top activity in
					// launchIntent.
					foundActivity = launchIntent(context, intent, activeName);
				}
			} catch (Exception e) {
				e.printStackTrace();
				foundActivity = false;
			}
		} else {
			foundActivity = false;
		}

		return foundActivity;
	}
}
