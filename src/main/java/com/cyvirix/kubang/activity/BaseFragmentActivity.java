/*
 * A base activity that switches between fragments and manages one reusable message dialog with
 * several preset forms, a progress dialog that retries once on failure, and the shared top title
 * and back button. Like BaseActivity, it reads the return page from the intent in onCreate,
 * reports resume and pause to the chat manager and analytics, and in onDestroy may relaunch
 * KzhuoMainActivity after checking the two most recent tasks. The dialog preset methods all go
 * through setCommonDialogEnable, which creates the dialog and its content view on first use and
 * then only swaps the confirm listener. Dismissing leaves the instance for reuse.
 */
package com.cyvirix.kubang.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.CommonDialogView;
import com.cyvirix.kubang.views.ContainerDialog;
import com.cyvirix.kubang.views.DialogFactory;

import java.util.List;

// 1、顶部加载进度条
// 2、显示普通通知对话框
// 3、装在容器对话框
@SuppressLint("Registered")
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * The fragment currently shown by showFragment; only it is hidden on the next switch, so
	 * fragments shown by other means are not tracked.
	 */
	protected Fragment mCurrentFragment;
	protected ContainerDialog mCommonDialog;
	private CommonDialogView mDialogView;
	private PageType pageToReturn = null;
	public TextView topTitleTV;
	public ImageView topBackBtn;
	public RelativeLayout commonLayout;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			Intent intent = getIntent();
			if (intent != null) {
				// Read before super.onCreate; if the extra is absent the field stays null and
				// onDestroy never relaunches the main screen.
				pageToReturn = (PageType) intent
						.getSerializableExtra(BaseActivity.CODE_RETURNPLACE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// These calls are not wrapped in try, so an exception from either one propagates out of
		// the lifecycle callback.
		EMChatManager.getInstance().activityResumed();
		AnalyticsHelper.onActivityResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		
		AnalyticsHelper.onActivityPause(this);
	}

	@Override
	protected void onDestroy() {
		try {
			String runningActivity = "";
			boolean isRunningInPkg = false;
			ActivityManager am = (ActivityManager) this
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the top activity of each of the two tasks is examined; an empty task list
			// throws, and the catch below skips the relaunch.
			List<RunningTaskInfo> tasks = am.getRunningTasks(2);
			runningActivity = tasks.get(0).topActivity
					.getClassName();
			String secondRunningActivity = "";
			if(tasks.size() == 2){
				secondRunningActivity = tasks.get(1).topActivity
						.getClassName();
			}
			// For example, this class on top with another app's activity second gives false, and
			// so does an activity outside the package on top; any other package screen on top
			// gives true.
			if (runningActivity.startsWith("com.cyvirix")) {
				String className = getClass().getName();
				if (className.equals(runningActivity)
						&& !secondRunningActivity.startsWith("com.cyvirix")) {
					isRunningInPkg = false;
				} else {
					isRunningInPkg = true;
				}
			}
			
				// Main is started with CLEAR_TOP and SINGLE_TOP only when no package screen would
				// remain, so the user lands on the existing main instance.
				if (this.pageToReturn != null&&pageToReturn == PageType.PAGE_MAIN&&!isRunningInPkg) {
					Intent intent = new Intent(this, KzhuoMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	/**
	 * 由additionalContent中的两个Fragment切换，注意area_container的结构
	 * 
	 * @param newFragment
	 */
	public void showFragment(final Fragment newFragment) {
		try {
			// Passing null or the fragment already shown does nothing, which also avoids
			// committing an empty transaction.
			if (newFragment == null || newFragment == mCurrentFragment) {
				return;
			}

			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (mCurrentFragment != null) {
				// The transaction only toggles visibility, so every fragment passed in must
				// already have been added to the support fragment manager.
				transaction.hide(mCurrentFragment);
			}
			transaction.show(newFragment);
			mCurrentFragment = newFragment;
			// The current fragment is recorded before commit. If commit throws, for example after
			// the state has been saved, the field already names the new fragment even though the
			// transaction was not applied.
			transaction.commit();
		} catch (Exception e) {
			AppUtils.reportError(this, e);
			e.printStackTrace();
		}
	}

	/**
	 * 设置CommonDialog是否可用
	 * 
	 * @param enable
	 */
	public void setCommonDialogEnable(boolean enable,
			View.OnClickListener listener) {
		// Disabling only drops the references and does not dismiss a dialog that is showing; the
		// next enable builds a new one.
		if (!enable) {
			mDialogView = null;
			mCommonDialog = null;
		} else {
			if (mCommonDialog == null) {
				mCommonDialog = DialogFactory.createDialog(
						BaseFragmentActivity.this,
						65281);
				mDialogView = (CommonDialogView) mCommonDialog
						.getContentView();
			}
			// Only the confirm listener changes on reuse; the title, message and other listeners
			// keep their values from earlier calls.
			mDialogView.setCertainListener(listener);
		}

	}

	/**
	 * 对话框只有一个确定和标题
	 * 
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 */
	public void showCommonDialog(CharSequence title, CharSequence content) {
		// The confirm button just dismisses the dialog through DismissDialogClickListener; the
		// null check after it guards the case where creation produced no dialog.
		setCommonDialogEnable(true, new DismissDialogClickListener(this));
		if (mCommonDialog != null && mDialogView != null) {
			// An empty or null title hides the title view, so the preset shows only the message.
			if (!TextUtils.isEmpty(title)) {
				mDialogView.findViewById(R.id.title).setVisibility(
						View.VISIBLE);
				mDialogView.setTitle(title);
			} else {
				mDialogView.findViewById(R.id.title).setVisibility(View.GONE);
			}
			if (content != null) {
				mDialogView.setMessage(content);
			}
			mCommonDialog.show();
		}
	}

	/**
	 * 对话框只有一个取消和内容
	 * 
	 * @param content
	 *            内容
	 * @param listener
	 *            确定监听
	 */
	public void showCommonDialogCancel(CharSequence content,
			View.OnClickListener listener) {
		setCommonDialogEnable(true, listener);
		if (mCommonDialog != null && mDialogView != null) {
			if (content != null) {
				mDialogView.setMessage(content);
				// The dismissing cancel listener is set only when content is non-null; with null
				// content the cancel button keeps whatever listener an earlier call gave it.
				mDialogView
						.setCancleListener(new DismissDialogClickListener(
								this));
			}
			mCommonDialog.show();
		}
	}

	public boolean showDialog(String certainName, View.OnClickListener listener,
			String cancleName, View.OnClickListener cancleListener, String content) {
		if (mCommonDialog == null) {
			mCommonDialog = DialogFactory.createDialog(this,
					65281);
			mDialogView = (CommonDialogView) mCommonDialog.getContentView();
		}
		// Unlike the other presets, this one always hides the title.
		mDialogView.findViewById(R.id.title).setVisibility(View.GONE);
		mDialogView.setCertainButton(listener, certainName);
		mDialogView.setCancelButton(cancleListener, cancleName);
		if (content != null) {
			mDialogView.setMessage(content);
		}
		// Toggles the dialog: a second call while it is showing dismisses it and returns false.
		if (mCommonDialog.isShowing()) {
			mCommonDialog.dismiss();
			return false;
		} else {
			mCommonDialog.show();
			return true;
		}
	}

	/**
	 * 带确定事件
	 * 
	 * @param content
	 * @param listener
	 */
	public void showCommonDialogCertain(CharSequence content,
			View.OnClickListener listener) {
		showCommonDialogCertain(content, listener, null);
	}

	public void showCommonDialogCertain(CharSequence content,
			final View.OnClickListener listener, final DialogInterface.OnDismissListener dismissListener) {
		setCommonDialogEnable(true, listener);
		if (mCommonDialog != null && mDialogView != null) {
			if (content != null) {
				mDialogView.setMessage(content);
			}
			// Set on every call, so passing null, as the two-argument overload does, clears a
			// dismiss listener left by an earlier call.
			mCommonDialog.setOnDismissListener(dismissListener);
			mCommonDialog.show();
		}
	}

	public void dismissCommonDialog() {
		if (mCommonDialog != null) {
			mCommonDialog.dismiss();
		}
	}
	public void setTopTitleTV(String title){
		// Looks the view up on each call and throws if the layout has no common_top_title.
		topTitleTV=(TextView) findViewById(R.id.common_top_title);
		topTitleTV.setText(title);
	}
	public void setBackBtn(){
		topBackBtn=(ImageView) findViewById(R.id.common_top_back);
		topBackBtn.setOnClickListener(new BaseBackClickListener(this));
	}
	public void setBackBtn(View.OnClickListener listener){
		topBackBtn=(ImageView) findViewById(R.id.common_top_back);
		if(listener!=null){
			topBackBtn.setOnClickListener(listener);
		}
		else {
			// A null listener falls back to BaseActivityClickListener instead of leaving the
			// button without a handler.
			topBackBtn.setOnClickListener(new BaseActivityClickListener(this));
		}
		
	}

	@SuppressLint("InlinedApi")
	public void setTranslucentStatus(int color) {
	}
	// 显示顶部进度条
	public void showProgressDialog(String message,
			DialogInterface.OnDismissListener listener) {
		if (mProgressDialog == null) {
			mProgressDialog = DialogFactory.createProgressDialog(this, message);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (listener != null) {
			mProgressDialog.setOnDismissListener(listener);
		}
		if (message != null) {
			mProgressDialog.setMessage(message);
		}
		try {
			// If show throws, the dialog is rebuilt with the same message and listener and shown
			// once more; a second failure is not caught and propagates to the caller.
			mProgressDialog.show();
		} catch (Exception e) {
			mProgressDialog = DialogFactory
					.createProgressDialog(this, message);
			mProgressDialog.setCanceledOnTouchOutside(false);
			if (listener != null) {
				mProgressDialog.setOnDismissListener(listener);
			}
			if (message != null) {
				mProgressDialog.setMessage(message);
			}
			mProgressDialog.show();
			e.printStackTrace();
		}
	}
	

	// 取消顶部进度条
	public void dismissProgressDialog() {
		try {
			// Dismisses only a dialog that is showing, and swallows any exception, so calling it
			// with no dialog or after teardown is harmless.
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
