/*
 * Hosts a SortListView inside the AnimationLinearLayout found at R.id.search, configured as type 2
 * with its add header hidden. The list is built in onCreate but reloaded in every onResume, so it
 * refreshes each time the screen returns to the foreground. Page start and end are reported to
 * analytics.
 */
package com.cyvirix.kubang.frends.activity;

import android.os.Bundle;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.frends.widget.AnimationLinearLayout;
import com.cyvirix.kubang.frends.widget.sortlistview.SortListView;
import com.cyvirix.kubang.utils.AnalyticsHelper;

public class MyAttentionedActivity extends BaseActivity {

	private AnimationLinearLayout linearLayout;
	private SortListView sortListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attentioned);
		initData();
	}

	private void initData() {
		linearLayout = (AnimationLinearLayout) findViewById(R.id.search);
		sortListView = new SortListView(this);
		sortListView.showSearchView(linearLayout, 0, getResources().getDimension(R.dimen.radius_1));
		sortListView.setType(2);
		sortListView.setShowDuration(300);
		sortListView.setHideDuration(100);
		sortListView.setAddHeaderVisible(View.GONE);
		linearLayout.addView(sortListView);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate refreshes the list after returning from another
		// screen.
		sortListView.reload();
		AnalyticsHelper.pageStart("page_attentionActivity");
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_attentionActivity");
	}

}
