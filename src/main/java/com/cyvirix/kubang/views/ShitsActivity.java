/*
 * An activity with a text field and a top bar whose back action and right-hand action get
 * listeners built on this activity. toShits runs a FeedbackTask with a message, cancelling a still
 * running one first, and the dialog cancel and dismiss callbacks cancel the current task.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;

public class ShitsActivity extends BaseActivity 
								implements DialogInterface.OnCancelListener,DialogInterface.OnDismissListener{

	@ViewInject(R.id.shits_et)
	EditText shits_dialog_et;


	Context mContext;
	private TopbarView top_bar;

	private FeedbackTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shits);
		mContext = ShitsActivity.this;
		// Injection must follow setContentView, so the annotated EditText is found in the inflated
		// layout.
		ViewUtils.inject(this);
		initView();
	}

	private void initView(){
		top_bar = (TopbarView) findViewById(R.id.top_bar);
		top_bar.setBackButton("返回", new CloseActivityListener(this));
		top_bar.setRightText("发送", new SubmitFeedbackClickListener(this));
	}
	
	
	final void toShits(String msg) {
		// Only a RUNNING task is cancelled; a pending or finished one is simply replaced.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new FeedbackTask(this);
		task.execute(msg);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (task != null) {
			task.cancel(true);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (task != null) {
			task.cancel(true);
		}
	}
	
}
