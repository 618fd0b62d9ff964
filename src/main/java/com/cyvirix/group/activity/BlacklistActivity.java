/*
 * Shows a blacklist in one of two modes, chosen by the "from" extra that getlaunchIntent stores.
 * When "from" is "group", the list is loaded page by page through BlacklistLoadTask, and
 * pull-to-load-more is turned on. Otherwise, the chat layer's blacklisted ids are joined into one
 * string and sent in a single users-info request, whose result goes to BlacklistCallback. Before
 * each load or removal starts a new task, the task of the same kind that was stored earlier is
 * passed to AppUtils.cancelTasks.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvirix.chat.utils.ChatMessageUtils;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.api.ContactDetail;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.net.HttpClient;
import com.cyvirix.kubang.net.RequestParams;
import com.cyvirix.kubang.net.response.FriendListResponse;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.ApiEndpoints;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.List;

import org.json.JSONObject;

/**
 * 黑名单管理列表
 */
public class BlacklistActivity extends BaseActivity implements XListViewListener{

	XListView listView;
	UserListAdapter adapter;
	String groupHxId;
	String from;
	private AsyncTask<String, ?, ?> removeTask;
	private AsyncTask<String, Integer, ResponseHolder<List<ContactDetail>>> loadTask;
	int pageSize = 30;
	/**
	 * Starts at 1, and onXRefresh sets it back to 1 in group mode.
	 */
	int pageNo = 1;
	
	public static Intent getlaunchIntent(Context context, String groupHxId, String from) {
		Intent intent = new Intent(context, BlacklistActivity.class);
		intent.putExtra("groupHxId", groupHxId);
		intent.putExtra("from", from);
		return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bs_activity_blacklist);
		initView();
	}

	private void initView() {
		groupHxId = getIntent().getStringExtra("groupHxId");
		// If the intent has no "from" extra, this is null, and the screen takes the personal
		// branch below.
		from = getIntent().getStringExtra("from");
		TopbarView topbarView = (TopbarView) findViewById(R.id.topbar);
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// The constant is on the left, so a null "from" is safe here and selects the personal
		// mode.
		if ("group".equals(from)) {
			topbarView.setTitle("群黑名单", null);
			TextView text = (TextView) findViewById(R.id.desc);
			text.setText("你将不会收到黑名单内用户的群申请消息，移除恢复正常");
			listView.setPullLoadEnable(true);
			loadBlackList();
		} else {
			loadPersonBlackList();		
			listView.setPullLoadEnable(false);
		}
		
		// The adapter starts with a null list, and the loads started above fill it later.
		adapter = new UserListAdapter(this, this, null, R.layout.item_blacklist);
		listView.setAdapter(adapter);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_blacklist");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_blacklist");
	}

	private void loadPersonBlackList() {
		
		List<String> blacklist = ChatMessageUtils.getBlacklist();
		// With a null or empty blacklist this stays empty, and the request is still sent with an
		// empty id string.
		String memberHxId = "";
		if (blacklist != null) {
			
			String separator = ",";
			for (int i = 0; i < blacklist.size(); i++) {
				// The separator is cleared before the last id, so the string has no trailing
				// comma. For example, ids a, b, c give "a,b,c".
				if (i == blacklist.size()-1) {
					separator = "";
				}
				
				memberHxId += blacklist.get(i) + separator;
			}
		}
				
		RequestParams params = new RequestParams();
		params.put("v", "1.0");
		params.put("hxUserIds", memberHxId);

		HttpClient.getInstance().requestWithDialog(this, FriendListResponse.class, ApiEndpoints.usersInfoUrl, params, new BlacklistCallback(this));
		
		
	}
	
	private void loadBlackList() {	
		// The previous load task is cancelled before the field is replaced, so an older page load
		// does not keep going next to the new one.
		AppUtils.cancelTasks(true, loadTask);
		loadTask = new BlacklistLoadTask(BlacklistActivity.this);
		loadTask.execute("");
	}
	@Override
	public void onXRefresh() {
		//初始化刷新
		if ("group".equals(from)) {
			// A refresh in group mode starts again from the first page.
			pageNo = 1;
			loadBlackList();
		} else {
			loadPersonBlackList();
		}
		
	}
	@Override
	public void onXLoadMore() {
		// Load-more is only turned on in group mode by initView, so this path is the paged group
		// load.
		loadBlackList();
	}
	final void removeBlack(ContactDetail detail) {
		// The pending removal is cancelled first, and then a new task is started for this contact.
		AppUtils.cancelTasks(true, removeTask);
		
		removeTask = new RemoveBlacklistTask(BlacklistActivity.this, detail);
		removeTask.execute("");
	}
}
