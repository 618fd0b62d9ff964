/*
 * Shows the visitors screen: a static launcher starts it, onCreate inflates the layout, titles the
 * top bar and has the embedded fragment load its data, while resume and pause bracket page
 * statistics.
 */
package com.cyvirix.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.PageStatUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.my.fragment.WhoSeenMeFragment;

public class MyVisitorsActivity extends BaseActivity {

	public static void gotoMyVisitorsActivity(Context context, int note) {
		context.startActivity(new Intent(context, MyVisitorsActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_visitors_activity);
		initView();
	}

	private void initView() {
		TopbarView topbar_view = (TopbarView) findViewById(R.id.topbar_view);
		topbar_view.setTitle("我的访客", null);
		// The fragment comes from the inflated layout, so this lookup only works after
		// setContentView; if whoseen_view is absent it returns null and initData throws.
		WhoSeenMeFragment whoSeenMeFragment = (WhoSeenMeFragment) getSupportFragmentManager().findFragmentById(R.id.whoseen_view);
		whoSeenMeFragment.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageStatUtils.onPageStart("page_myVisitors");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same key as onResume, so each visible interval is closed.
		PageStatUtils.onPageEnd("page_myVisitors");
	}

}
