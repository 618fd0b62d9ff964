/*
 * Shows a balance screen. onCreate inflates the layout, tints the status bar, binds the annotated
 * views and then starts LoadFootBalanceTask with this activity. The text views and the table
 * container are package-level or private fields, and the task is a public field. Analytics page
 * start and end events are paired in onResume and onPause, and the close button finishes the
 * activity.
 */
package com.cyvirix.my.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;

public class MyFootBalanceActivity extends BaseActivity implements View.OnClickListener {

	protected String tag = "饭补余额界面";

	/**
	 * A new task is created on each onCreate, so each activity instance holds exactly one.
	 */
	public LoadFootBalanceTask mMyFootBalanceTask;

	@ViewInject(R.id.tv_foot_statistic)
	TextView tv_foot_statistic;

	@ViewInject(R.id.tv_foot_balance)
	TextView tv_foot_balance;

	@ViewInject(R.id.tv_record)
	TextView tv_record;

	@ViewInject(R.id.tv_foot_ranking)
	TextView tv_foot_ranking;

	@ViewInject(R.id.tv_total_rob)
	TextView tv_total_rob;

	@ViewInject(R.id.fl_table)
	private FrameLayout fl_table;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_my_foot_allowance);
		setTranslucentStatus(Color.parseColor("#FF9D35"));
		// Binding has to follow setContentView so the annotated views exist, and it comes before
		// the task starts.
		ViewUtils.inject(this);
		getFromNetJsom();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Uses the same page key as onPause so the start and end events pair up.
		AnalyticsHelper.pageStart("page_allowancebalance");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_allowancebalance");
	}
	
	@OnClick(R.id.btnTopClose)
	@Override
	public void onClick(View v) {
		finish();
	}

	private void getFromNetJsom() {
		mMyFootBalanceTask = new LoadFootBalanceTask(this);
		mMyFootBalanceTask.execute("");
	}

}
