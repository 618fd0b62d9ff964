/*
 * A shared base activity that subclasses extend for lifecycle hooks, a reusable progress dialog, a
 * reusable two-button dialog and animated screen changes. On create it reads the page to return to
 * from the launching intent and may start a paged contact fetch. On resume and pause it notifies
 * the chat manager and analytics. On destroy it closes the database helper, inspects the two most
 * recent tasks, and may relaunch KzhuoMainActivity. Both dialogs are created lazily on first use
 * and kept in fields, so later calls reuse and reconfigure the same instance.
 */
package com.cyvirix.kubang.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.cyvirix.contact.activity.ContactManager;
import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppConfig;
import com.cyvirix.kubang.utils.HttpUtil;
import com.cyvirix.kubang.views.CommonDialogView;
import com.cyvirix.kubang.views.ContainerDialog;
import com.cyvirix.kubang.views.DialogFactory;

import java.util.List;

// 1、顶部加载进度条
// 2、显示普通通知对话框
// 3、装在容器对话框
@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity {
	/**
	 * Exposes the activity itself to callers, assigned at the start of onCreate; it is null until
	 * then.
	 */
	public BaseActivity context;
	protected ContainerDialog mCommonDialog;
	private CommonDialogView mDialogView;
	private ProgressDialog mProgressDialog;

	public static final String CODE_RETURNPLACE = "pagetoreturn";
	/**
	 * 代表Kubang中的几个状态
	 * 
	 */
	private PageType pageToReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.context = this;
		try {
			Intent intent = this.getIntent();
			if (intent != null) {
				// The extra is read before super.onCreate, so onDestroy can use it even if startup
				// fails later; a missing extra leaves the field null.
				pageToReturn = (PageType) intent.getSerializableExtra(BaseActivity.CODE_RETURNPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs before super.onCreate, so it must not touch views or anything that needs the
		// created activity.
		checkContact();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Starts a contact page fetch only when the user is logged in, the network is up and
	 * ContactManager reports it is not initialized; otherwise it does nothing.
	 */
	private void checkContact(){
		if(AppPrefs.isLoggedIn()&&HttpUtil.isNetworkConnected(this)&&!ContactManager.isInitialized(this)){
			int currentPage=AppPrefs.getIntDefault("contact_page_no", AppConfig.environmentMode);
			// The stored page defaults to environmentMode, which is also the threshold; for
			// example, with environmentMode at 0, a stored 3 fetches page 4 and an unset value
			// fetches page 0.
			if(currentPage>AppConfig.environmentMode){
				ContactManager.fetchPageDefault(BaseActivity.this, currentPage+1, 2000);
			}else{
				ContactManager.fetchPageDefault(BaseActivity.this, currentPage, 2000);
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A failure in the chat or analytics call is printed and swallowed, so resuming never
		// fails because of them.
		try {
			EMChatManager.getInstance().activityResumed();
			AnalyticsHelper.onActivityResume(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			AnalyticsHelper.onActivityPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		try {
	     	// Closes the shared helper instance on each activity's destroy, before
	     	// super.onDestroy.
	     	DatabaseHelper.getInstance().close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
            String runningActivity = "";
            boolean isRunningInPkg = false;
			ActivityManager am = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Asks for at most two tasks; tasks.get(0) throws on an empty list, and the outer
			// catch then skips the relaunch.
			List<RunningTaskInfo> tasks = am.getRunningTasks(2);
			runningActivity = tasks.get(0).topActivity
					.getClassName();
			String secondRunningActivity = "";
			if(tasks.size() == 2){
				secondRunningActivity = tasks.get(1).topActivity
						.getClassName();
			}
			// isRunningInPkg stays false when the top task's activity is outside the package. It
			// also stays false when this class is on top and the second task is not one of the
			// package's own; for example, this activity on top with another app's activity second
			// means no package screen remains.
			if (runningActivity.startsWith("com.cyvirix")) {
				String className = getClass().getName();
				if (className.equals(runningActivity)
						&& !secondRunningActivity.startsWith("com.cyvirix")) {
					isRunningInPkg = false;
				} else {
					isRunningInPkg = true;
				}
			} 
				// Main is relaunched only if the launcher asked to return to PAGE_MAIN and no
				// package screen is left to show.
				if ( this.pageToReturn!= null&&
							pageToReturn == PageType.PAGE_MAIN&&!isRunningInPkg
						) {
					Intent intent = new Intent(this, KzhuoMainActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses an existing main instance and removes
					// anything above it instead of stacking a new copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
		}
		super.onDestroy();
	}

	// 显示顶部进度条
	public void showProgressDialog() {
		showProgressDialog("", null);
	}

	// 显示顶部进度条
	public void showProgressDialog(String message,
			DialogInterface.OnDismissListener listener) {
		// The dialog is built once; a later call with a listener replaces the dismiss listener,
		// and a call without one keeps the old listener.
		if (mProgressDialog == null) {
			mProgressDialog = DialogFactory.createProgressDialog(this, message);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (listener != null) {
			mProgressDialog.setOnDismissListener(listener);
		}
		// The no-argument overload passes an empty string, so it clears any earlier message rather
		// than keeping it.
		if (message != null) {
			mProgressDialog.setMessage(message);
		}
		mProgressDialog.show();

	}

	// 取消顶部进度条
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	protected void setOnViewClickListeners(View.OnClickListener listener,
			int... ids) {
		for (int id : ids) {
			// Throws if any id is not in the current layout, so call this after setContentView.
			findViewById(id).setOnClickListener(listener);
		}
	}

	public boolean showDialog(String certainName, View.OnClickListener listener,
			String cancleName, View.OnClickListener cancleListener, String message,
			String dialogTitle) {
		// Dialog and view are created together and reused; button text, listeners, message and
		// title are reset on each call.
		if (mCommonDialog == null) {
			mCommonDialog = DialogFactory.createDialog(BaseActivity.this,
					65281);
			mDialogView = (CommonDialogView) mCommonDialog.getContentView();
		}
		mDialogView.setCertainButton(listener, certainName);
		mDialogView.setCancelButton(cancleListener, cancleName);
		// A null message keeps the text from the previous call.
		if (message != null) {
			mDialogView.setMessage(message);
		}
		if (!TextUtils.isEmpty(dialogTitle)) {
			mDialogView.findViewById(R.id.title).setVisibility(View.VISIBLE);
			mDialogView.setTitle(dialogTitle);
		} else {
			mDialogView.findViewById(R.id.title).setVisibility(View.GONE);
		}
		// Acts as a toggle: if the dialog is already showing it is dismissed and false is
		// returned, otherwise it is shown and true is returned.
		if (mCommonDialog.isShowing()) {
			mCommonDialog.dismiss();
			return false;
		} else {
			mCommonDialog.show();
			return true;
		}
	}
	public Dialog getCommonDialog() {
		return mCommonDialog;
	}

	public void showSimpleDialog(String title, String content) {
		// A single confirm button labelled 确定 with no listener and no cancel button.
		showDialog("确定", null, null, null, content, title);
	}

	public void dismissCommonDialog() {
		if (mCommonDialog != null) {
			mCommonDialog.dismiss();
		}
	}

	public void gotoNextActivity(Context context, Class<?> nextClass,
			int enterAnim) {
		Intent intent = new Intent(context, nextClass);
		// startActivity is overridden below and already sets the push transition; the switch then
		// requests fade (1) or slide (2) instead, and any other value keeps the push pair.
		startActivity(intent);
		switch (enterAnim) {
		case 1:
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case 2:
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		}
	}

	private static BaseActivity mForegroundActivity = null;

	public static BaseActivity getForegroundActivity() {
		return mForegroundActivity;
	}

	@SuppressLint("InlinedApi")
	public void setTranslucentStatus(int color) {
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is requested after super.finish so that it applies to this activity's
		// exit.
		overridePendingTransition(R.anim.anim_pop_in, R.anim.anim_pop_out);
	}
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.anim_push_in, R.anim.anim_push_out);
	}

}
