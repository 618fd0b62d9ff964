/*
 * Hosts GroupInfoFragment for the GroupSummary passed in the launch intent and reports the page to
 * analytics while it is visible.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvirix.group.fragment.GroupInfoFragment;
import com.cyvirix.group.model.GroupSummary;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;

public class GroupInfoActivity extends BaseFragmentActivity {

	private GroupSummary groupInfo;
	
	public static Intent getLaunchIntent(Context ctx,GroupSummary groupInfo){
		Intent intent = new Intent(ctx, GroupInfoActivity.class);
		intent.putExtra("groupInfo", groupInfo);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		groupInfo = (GroupSummary) getIntent().getSerializableExtra("groupInfo");
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			GroupInfoFragment fragment = GroupInfoFragment.newInstance(groupInfo);
			getSupportFragmentManager().beginTransaction().add(R.id.groupinfo_container, fragment).commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_groupInfo");
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_groupInfo");
	}
}
