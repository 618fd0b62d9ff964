/*
 * Shows a group's managers in a list, with a header counting current against maximum managers and
 * a footer row for adding more. onCreate reads the group id, role and both counts from the intent.
 * initView then builds the header and footer and requests the first page of managers through
 * HttpClient with ManagerListCallback. Selected managers come back through onActivityResult under
 * CODE_SETMANAGER in the selectedData extra. They are appended to adapter, and the count in the
 * header rises.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.GroupListResponse;
import com.cyvirix.kubang.utils.AndroidUtils;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMangerListActivity extends BaseActivity {
	String groupHxId;
	/**
	 * Counts are kept as strings straight from the intent; currentManager is rewritten as text
	 * each time managers are added.
	 */
	String currentManager, maxManager;
	GroupRole role;
	TextView headV;
	/**
	 * maxManager and currentManager are shown as given. currentManager must parse as an integer,
	 * or adding managers will not update the list.
	 */
	public static Intent getlauncIntent(Context context, String hxId, GroupRole role, String maxManager, String currentManager) {
		Intent intent = new Intent(context, GroupMangerListActivity.class);
		intent.putExtra("groupHxId", hxId);
		intent.putExtra("maxManager", maxManager);
		intent.putExtra("currentManager", currentManager);
		intent.putExtra("role", role);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmanagerlist);
		groupHxId = getIntent().getStringExtra("groupHxId");
		role = (GroupRole) getIntent().getSerializableExtra("role");
		maxManager = getIntent().getStringExtra("maxManager");
		currentManager = getIntent().getStringExtra("currentManager");
		initView();
	}

	@Override
	protected void onDestroy() {
		// Any task held in getListTask is passed to cancelTasks before the activity goes away.
		AppUtils.cancelTasks(true, getListTask);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_groupManager");
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_groupManager");
	}
	ListView listView;

	private void initView() {
		listView = (ListView) findViewById(R.id.group_managerlist);
		
		// Header and footer are added before any adapter is set, since older ListView versions
		// accept them only before setAdapter.
		headV = new TextView(this);
		headV.setTextSize(14);
		headV.setTextColor(getResources().getColor(R.color.text_color3));
		headV.setBackgroundResource(R.color.white);
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		headV.setPadding(AndroidUtils.dpToPx(11), AndroidUtils.dpToPx(11), 0, AndroidUtils.dpToPx(11));
		
		headV.setGravity(Gravity.CENTER_VERTICAL);
		headV.setLayoutParams(headerParams);
		// Shows the counts exactly as received, for example current "2" and maximum "5" give
		// "(2/5)".
		headV.setText("管理员 (" + currentManager + "/" + maxManager + ")");
		listView.addHeaderView(headV);
		
		TextView addManagerView = new TextView(this);
		addManagerView.setTextSize(14);
		addManagerView.setTextColor(getResources().getColor(R.color.text_green1));
		addManagerView.setBackgroundResource(R.color.ic_topbarview_bg);
		addManagerView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dpToPx(45));
		addManagerView.setLayoutParams(addParams);

		addManagerView.setPadding(AndroidUtils.dpToPx(11), 0,
				AndroidUtils.dpToPx(11), 0);
		
		Drawable rightDrawable = getResources().getDrawable(R.drawable.ic_arrow_right2);
		rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(),
				rightDrawable.getIntrinsicHeight());
		
		addManagerView.setCompoundDrawables(null, null,
				rightDrawable, null);
		
		addManagerView.setText("添加管理员");
		addManagerView.setOnClickListener(new AddManagerListener(this));

		// The footer stacks an 11dp white spacer above the 45dp add-manager row.
		LinearLayout footerV = new LinearLayout(this);
		footerV.setOrientation(LinearLayout.VERTICAL);
		TextView tvemptLine = new TextView(this);
		tvemptLine.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dpToPx(11)));
		tvemptLine.setBackgroundColor(getResources().getColor(
				R.color.white));

		footerV.addView(tvemptLine);
		footerV.addView(addManagerView);

		listView.addFooterView(footerV);
		
		startLoadMangerList();
	}

	private AsyncTask<String, Integer, ResponseHolder<List<GroupMember>>> getListTask;

	/**
	 * Requests only the first page, up to 30 managers.
	 */
	private void startLoadMangerList() {
		RequestParams params = new RequestParams();
		params.put("groupHxId", groupHxId);
		params.put("pageNo", "1");
		params.put("pageSize", "30");
		HttpClient.getInstance().requestByMode(this, 1,
				GroupListResponse.class, ApiEndpoints.managerListUrl, params,
				new ManagerListCallback(this));
	}

	
	/**
	 * Results with any other request code, a non-OK result or no data go straight to the super
	 * call.
	 */
	public static final int CODE_SETMANAGER = 3841;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CODE_SETMANAGER  && resultCode == RESULT_OK && data != null) {
			try {
				ArrayList<GroupMember> entities = (ArrayList<GroupMember>) data.getSerializableExtra("selectedData");
				// When no adapter exists yet, the returned entities become the whole list and the
				// header count is left unchanged.
				if (adapter == null) {
					adapter = new ManagerListAdapter(this, entities);
					listView.setAdapter(adapter);
				} else {
					if (entities != null) {
						// The count grows by the number returned, e.g. "2" plus three selected
						// members gives "5", before the header is removed and added back.
						currentManager =
								""+ (Integer.valueOf(currentManager) + entities.size());
						headV.setText("管理员 (" + currentManager + "/" + maxManager + ")");
						listView.removeHeaderView(headV);
						listView.addHeaderView(headV);
						ToastUtils.showSuccess("添加成功");
					}

					adapter.addItems(entities);
					adapter.notifyDataSetChanged();

				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	ManagerListAdapter adapter;
}
