/*
 * Shows a pull-to-refresh list of rice-beg entries, with a hidden empty-state view stacked above
 * it, and reports page start and end to analytics by visibility. onCreateView builds the views and
 * onActivityCreated wires the adapter, registers a broadcast receiver and starts the first load;
 * onDestroyView cancels a running load and unregisters the receiver. Every load goes through a
 * RiceListLoadTask kept in loadTask, which refresh and load-more each replace. Tapping a row opens
 * the detail activity when the entry carries a game id.
 */
package com.cyvirix.choufan.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.cyvirix.choufan.rice.RiceBegUser;
import com.cyvirix.choufan.view.RiceListItemView;
import com.cyvirix.kubang.callback.StringArrayProvider;
import com.cyvirix.kubang.callback.VarargsInvoker;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.PagerNoneView;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

public class PrepareRiceFragment extends BaseFrament implements
		AdapterView.OnItemClickListener, XListViewListener {

	XListView listView;
	RiceListAdapter adapter;
	VarargsInvoker filterHolder;
	private RiceListLoadTask loadTask;
	private BroadcastReceiver refreshReceiver;
	PagerNoneView emptyView;
	RiceListItemView lastClickedItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The list fills the frame and the empty view is added after it, so it draws on top but
		// stays GONE until something shows it.
		FrameLayout layout = new FrameLayout(getActivity());
		listView = new XListView(getActivity());
		listView.setDividerHeight(0);
		listView.setBackgroundResource(R.color.group_tag_text);
		ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.addView(listView, listParams);
		emptyView = PagerNoneView.inflate(getActivity());
		emptyView.bind(-1, "诶呀~啥都没有呢？", "重试", new PrepareRiceClickListener(this));
		emptyView.setVisibility(View.GONE);
		layout.addView(emptyView);
		return layout;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Together with the isHidden checks in onResume and onPause, this keeps start and end
		// calls for "page_ricelist" paired, so a hidden fragment reports nothing when it is
		// resumed or paused.
		if (hidden) {
			AnalyticsHelper.pageEnd("page_ricelist");
		} else {
			AnalyticsHelper.pageStart("page_ricelist");
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			AnalyticsHelper.pageStart("page_ricelist");
		}
	}

	@Override
	public void onPause() {
		if (!isHidden()) {
			AnalyticsHelper.pageEnd("page_ricelist");
		}
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// initList creates the adapter and registers the receiver before the first load runs,
		// which is the only load that passes true for the progress flag.
		initList();
		loadData(true);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Only a task still RUNNING is cancelled. An exception, such as unregistering a receiver
		// that was never registered, is printed so that super.onDestroyView still runs.
		try {
			if (loadTask != null
					&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				loadTask.cancel(true);
			}
			if (refreshReceiver != null) {
				getActivity().unregisterReceiver(refreshReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}

	private void initList() {

		adapter = new RiceListAdapter(this, null);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		// 广播
		refreshReceiver = new RiceListReceiver(this);
		// The receiver is registered on the activity for three actions, so it outlives this view
		// unless onDestroyView unregisters it.
		IntentFilter filter = new IntentFilter(
				"ricelist_refreshlist");
		filter.addAction("ricelist_refreshitem");
		filter.addAction("ricelist_refreshown_msg");
		getActivity().registerReceiver(refreshReceiver, filter);
	}

	StringArrayProvider dataHolder;
	String pendingId;

	public void setDataHolder(StringArrayProvider holder) {
		dataHolder = holder;
	}

	public void setFilterHolder(VarargsInvoker invoker) {
		filterHolder = invoker;
	}

	/**
	 * Pull-to-refresh passes false here. A running task is cancelled first, so loadTask always
	 * refers to the newest request.
	 */
	void loadData(boolean showProgress) {

		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new RiceListLoadTask(this, false, 15, showProgress);
		loadTask.execute("");

	}

	@Override
	public void onXRefresh() {
		loadData(false);
	}

	@Override
	public void onXLoadMore() {
		loadMore();
	}

	/**
	 * Load-more passes true where loadData passes false, always passes true for the last argument,
	 * and cancels the old task through AppUtils.cancelTasks instead of checking its status.
	 */
	private void loadMore() {
		AppUtils.cancelTasks(true, loadTask);
		loadTask = new RiceListLoadTask(this, true, 15, true);
		loadTask.execute("");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The click position is looked up through the list itself, so it uses the same
			// indexing as the callback. A failed cast or a null item is caught below.
			RiceBegUser user = (RiceBegUser) listView.getItemAtPosition(position);
			// An entry with an empty gameId opens nothing but is still remembered below.
			if (!TextUtils.isEmpty(user.gameId)) {
				Intent intent = RiceInfoActivity.getLaunchIntent(
						getActivity(), user);
				getActivity().startActivity(intent);
			}
			// The tapped row view is stored whether or not the detail screen opened.
			lastClickedItem = (RiceListItemView) view;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
