/*
 * Lists GiftRecord entries in an XListView and opens the giver's personal home page when a row is
 * tapped. Loads go through a JinzhuLoadTask that is handed this fragment. The first load starts
 * from initViews and later ones come from pull-up. Pull-to-refresh is off, and onDestroy passes
 * the running task to AppUtils.cancelTasks. Unlike BaijinFragment, it registers no receiver and
 * does not reset page when the view is created.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyvirix.contact.model.GiftRecord;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.List;

/**
 * 谁赏了我
 */
public class JinzhuFragment extends BaseFrament implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
	XListView listView;
	JinzhuAdapter adapter;
	private AsyncTask<String, ?, ?> loadTask;
	/**
	 * Starts at 1, and no method in this class changes it.
	 */
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_jinzhu, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initViews();
		super.onViewCreated(view, savedInstanceState);

	}
	@Override
	public void onVisible() {
		AnalyticsHelper.pageStart("page_jinzhu");
		super.onVisible();
	}
	@Override
	public void onInvisible() {
		AnalyticsHelper.pageEnd("page_jinzhu");
		super.onInvisible();
	}

	@Override
	public void onDestroy() {
		AppUtils.cancelTasks(true, loadTask);
		super.onDestroy();
	}
	
	private void initViews() {
		listView = (XListView) getView().findViewById(R.id.xlistview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// The first load starts here, once the list and its listeners are in place.
		loadData();
	}

	/**
	 * Only the backButton id does anything, and it finishes the host activity. Any other id is
	 * ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	private void loadData() {
		// The previous task goes to cancelTasks before a new one is built, because each AsyncTask
		// runs only once.
		AppUtils.cancelTasks(true, loadTask);
		loadTask = new JinzhuLoadTask(this);
		loadTask.execute("");
	}
	@Override
	public void onXRefresh() {
		
	}
	@Override
	public void onXLoadMore() {
		loadData();
	}
	
	@Override
	public void  onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// ListView positions include header rows, so the header count is subtracted to get the
			// adapter index. For example, with one header, position 1 maps to item 0. A null
			// adapter or an index out of range throws, and the catch prints it.
			int index = position - listView.getHeaderViewsCount();
			GiftRecord item = adapter.getItem(index);
			// An empty give_user_id means there is no profile to open, so the tap does nothing.
			if (!TextUtils.isEmpty(item.give_user_id)) {
				startActivity(PersonalHomePageActivity.getLaunchIntent(getActivity(), item.give_user_id));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
