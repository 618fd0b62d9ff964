/*
 * Shows a paged list of nearby users. Opening the screen and each load-more gesture start a
 * NearFriendLoadTask, which replaces any task still running. The page type from the launch intent
 * decides what a tap does: in chat mode, a user with a chat id opens a chat and this screen
 * closes; otherwise the user's home page opens. On destroy, the load task is cancelled and the
 * location service created in initView is stopped.
 */
package com.cyvirix.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.chat.activity.ChatActivity;
import com.cyvirix.contact.adapter.NearFriAdapter;
import com.cyvirix.contact.model.NearbyUser;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.location.LocationService;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.List;

public class NearFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListViewListener {

	NearFriAdapter friAdapter;
	private AsyncTask<String, Integer, ResponseHolder<List<NearbyUser>>> loadingTask;
	/**
	 * Default title, replaced in onCreate when the intent carries a non-empty "title".
	 */
	private String titleStr = "附近的人";
	private FriendPageType currentType = FriendPageType.INFO;
	XListView mListView;
	LocationService mLocationClient;
	String mLatitude;
	String mLongitude;
	/**
	 * pageNo is reset to 1 in initView before the first load; each page asks for 15 users.
	 */
	int pageNo = 1, pageSize = 15;

	public static Intent getLaunchIntent(Context context, FriendPageType currentType) {
		Intent intent = new Intent(context, NearFriendActivity.class);
		intent.putExtra("type", currentType);
		return intent;
	}

	/**
	 * Same as the overload above, but also carries a title that replaces the default.
	 */
	public static Intent getLaunchIntent(Context context, FriendPageType currentType, String title) {
		Intent intent = new Intent(context, NearFriendActivity.class);
		intent.putExtra("type", currentType);
		intent.putExtra("title", title);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title must be settled before initView, because initView writes titleStr to the top
		// bar.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleStr = title;
		}
		setContentView(R.layout.activity_list_root);
		initView();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_nearfriends");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_nearfriends");
	}

	private void initView() {
		// Overwrites the INFO default. If the intent has no "type", this becomes null, and every
		// tap then opens the home page.
		currentType = (FriendPageType) getIntent().getSerializableExtra("type");
		TopbarView topbar = (TopbarView) findViewById(R.id.topbar_root);
		topbar.setTitle(titleStr, null);
		mListView = (XListView) findViewById(R.id.animation_listView);
		// Only load-more is enabled, so the empty onXRefresh is never needed.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mLocationClient = new LocationService(NearFriendActivity.this);
		pageNo = 1;
		loadFriends();
	}

	@Override
	protected void onDestroy() {
		AppUtils.cancelTasks(true, loadingTask);
		try {
			if (mLocationClient != null) {
				mLocationClient.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onXRefresh() {

	}

	@Override
	public void onXLoadMore() {
		loadFriends();
	}

	private void loadFriends() {
		// Cancelling first keeps one load in flight; a load-more during a load restarts it.
		AppUtils.cancelTasks(true, loadingTask);
		loadingTask = new NearFriendLoadTask(this);
		loadingTask.execute("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// List positions count header rows; with one header, a tap at position 1 maps to
			// adapter item 0.
			int pos = position - mListView.getHeaderViewsCount();
			Object object = friAdapter.getItem(pos);
			// Items that are not NearbyUser are skipped, and a null friAdapter throws into the
			// catch below.
			if (!(object instanceof NearbyUser)) {
				return;
			}
			NearbyUser user = (NearbyUser) object;
			// CHAT mode only opens a chat when hxId is non-empty; otherwise it falls back to the
			// home page.
			if (currentType == FriendPageType.CHAT && !TextUtils.isEmpty(user.hxId)) {
				startActivity(ChatActivity.getLaunchIntent(this, user.hxId));
				finish();
			} else {
				startActivity(PersonalHomePageActivity.getLaunchIntent(this, user.userId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
