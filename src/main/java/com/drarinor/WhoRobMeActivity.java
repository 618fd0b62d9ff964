/*
 * Hosts a WhoRobMeFragment under a header with a back button and asks it to reload each time the
 * activity is created. Analytics page timing starts in onResume and ends in onPause.
 */
package com.drarinor;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.my.fragment.WhoRobMeFragment;

/**
 * 谁抢了我的饭卷
 */
public class WhoRobMeActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;// 标题
	private WhoRobMeFragment mWhoRobMeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.laya_who_rob_me_layout);
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("WhoRobMeActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("WhoRobMeActivity");
	}

	private void initView() {
		findViewById(R.id.imageview_normal_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.textview_normal_title);
		((TextView) findViewById(R.id.imageview_normal_back)).setText("返回");
	}

	private void initData() {
		// A fragment restored with the activity is reused instead of adding a second one to the
		// same container.
		mWhoRobMeFragment = (WhoRobMeFragment) getSupportFragmentManager().findFragmentById(R.id.whoRobMe_root_layout);
		if (mWhoRobMeFragment == null) {
			mWhoRobMeFragment = new WhoRobMeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.whoRobMe_root_layout, mWhoRobMeFragment)
                    .commit();
		}
		// Runs on every onCreate, for both a newly added and a restored fragment.
		mWhoRobMeFragment.reload();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.imageview_normal_back:
					finish();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
