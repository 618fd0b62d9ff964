/*
 * Shows RobbedUser entries in a load-more list built in code. The first page loads once the
 * activity is created. Each load-more starts a new RobbedListLoadTask, cancelling any earlier one.
 * Tapping a row opens that user's home page. The task is cancelled when the view is destroyed.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyvirix.contact.model.RobbedUser;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.List;

public class RobedByMeFragment extends BaseFrament implements AdapterView.OnItemClickListener, XListViewListener {
	XListView listView;
	RobedByMeAdapter adapter;
	/**
	 * Each page asks for 15 entries; pageNo restarts at 1 when the activity is created.
	 */
	final int pageSize = 15;
	int pageNo = 1;
	private AsyncTask<String, String, ResponseHolder<List<RobbedUser>>> loadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new XListView(getActivity());
		listView.setDivider(null);
		listView.setPullLoadEnable(true);
		// Pull-to-refresh is off, which is why onXRefresh is empty.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new RobedByMeAdapter(this, null);
		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Reset before the first load, so a recreated activity starts again from page 1.
		pageNo = 1;
		loadData();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onXRefresh() {

	}

	@Override
	public void onXLoadMore() {
		loadData();
	}

	@Override
	public void onDestroyView() {
		AppUtils.cancelTasks(true, loadTask);
		super.onDestroyView();
	}

	private void loadData() {
		AppUtils.cancelTasks(true, loadTask);
		loadTask = new RobbedListLoadTask(this);
		loadTask.execute("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Header rows shift list positions, so they are subtracted before indexing the
			// adapter. A bad index or null user ends in the catch below.
			int pos = position - listView.getHeaderViewsCount();
			RobbedUser user = adapter.getItem(pos);
			startActivity(PersonalHomePageActivity.getLaunchIntent(getActivity(), user.userId));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
