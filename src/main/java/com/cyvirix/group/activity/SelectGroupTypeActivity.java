/*
 * Offers two kinds of group to create. The normal button opens CreateGroupActivity with false and
 * the charge button with true, both with no existing group. This screen then finishes, so pressing
 * back does not return to it.
 */
package com.cyvirix.group.activity;

import android.os.Bundle;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.views.TopbarView;

/**
 * 用于选择建群分类
 *
 */

public class SelectGroupTypeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_select_gtype);
		initView();
		super.onCreate(savedInstanceState);
	}
	private void initView() {
		
		// One click listener serves both buttons and the top bar's back button; onClick tells them
		// apart by id.
		setOnViewClickListeners(this, R.id.btn_create_gtype_normal,R.id.btn_create_gtype_charge);
		
		TopbarView topbarView = (TopbarView) findViewById(R.id.seletg_titlebar);
		topbarView.setLeftVisibility(View.VISIBLE, this);
		topbarView.setTitle("建群分类", null);
		
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_back_left:
			  finish();
			  break;
			  
			case R.id.btn_create_gtype_normal:
			  startActivity(CreateGroupActivity.getLaunchIntent(this, false,null));
			  finish();
			  break;
			  
			case R.id.btn_create_gtype_charge:
			  startActivity(CreateGroupActivity.getLaunchIntent(this, true,null));
			  finish();
			  break;
		}
		
	}
	@Override
	protected void onResume() {
		// This page name must match the one in onPause so that the analytics start and end calls
		// pair up.
		AnalyticsHelper.pageStart("page_SelectGroupType");
		super.onResume();
	}
	@Override
	protected void onPause() {
		AnalyticsHelper.pageEnd("page_SelectGroupType");
		super.onPause();
	}
	
}
