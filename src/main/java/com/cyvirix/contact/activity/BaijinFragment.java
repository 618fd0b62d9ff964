/*
 * Shows a paged list of BegRecord entries in an XListView and opens the rice info screen for a
 * tapped row. onViewCreated sets up the views, resets page to 1 and starts the first load through
 * a BaijinLoadTask that is handed this fragment. Pulling up for more starts another load, and
 * pull-to-refresh is switched off. A receiver for the "ricelist_refreshitem" action is registered
 * with the host activity in initViews. onDestroy unregisters it and passes the running load task
 * to AppUtils.cancelTasks.
 */
package com.cyvirix.contact.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cyvirix.choufan.activity.RiceInfoActivity;
import com.cyvirix.contact.model.BegRecord;
import com.cyvirix.contact.views.BegItemView;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.fragment.BaseFrament;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.PagerNoneView;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;

import java.util.List;

/**
 * 我赏了谁
 */
public class BaijinFragment extends BaseFrament implements AdapterView.OnItemClickListener, XListViewListener {
	XListView listView;
	PagerNoneView emptyView;
	BaijinAdapter adapter;
	private AsyncTask<String, ?, ?> loadTask;
	List<BegRecord> items;

	private BroadcastReceiver receiver;
	/**
	 * Tag of the row last clicked. It is set in onItemClick and stays set after the handler
	 * returns.
	 */
	BegItemView selectedHolder;
	/**
	 * The page counter is 1-based. onViewCreated resets it to 1 before the first load, and no
	 * other method in this class changes it.
	 */
	int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_baijinzhu, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initViews();
		page = 1;
		// Runs after initViews, so listView, emptyView and the receiver already exist when the
		// load task is created with this fragment.
		loadData();
		super.onViewCreated(view, savedInstanceState);
	}
	@Override
	public void onInvisible() {
		AnalyticsHelper.pageEnd("page_baijinzhu");
		super.onInvisible();
	}
	@Override
	public void onVisible() {
		AnalyticsHelper.pageStart("page_baijinzhu");
		super.onVisible();
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Stops any pending load and drops the receiver from initViews. receiver is still null
		// only if initViews never ran.
		AppUtils.cancelTasks(true, loadTask);
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	private void initViews() {
		listView = (XListView) getView().findViewById(R.id.xlistview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		emptyView = (PagerNoneView) getView().findViewById(R.id.noneView);
		emptyView.bind(-1, "还没有人向你求打赏哟~", null, null);

		// If the view is created again, the receiver from the earlier pass is unregistered first.
		// This keeps the fragment at one registration instead of stacking a second one.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new GameGiftReceiver(this);
		IntentFilter intentFilter = new IntentFilter("ricelist_refreshitem");
		getActivity().registerReceiver(receiver, intentFilter);
	}

	private void loadData() {
		// The previous task goes to cancelTasks, and then a fresh task is built, because an
		// AsyncTask instance can be executed only once.
		AppUtils.cancelTasks(true, loadTask);
		loadTask = new BaijinLoadTask(this);
		loadTask.execute("");
	}

	/**
	 * Left empty because setPullRefreshEnable(false) turns off pull-to-refresh in initViews.
	 */
	@Override
	public void onXRefresh() {

	}

	@Override
	public void onXLoadMore() {
		loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The row's tag must be a BegItemView. A missing tag or a null record throws, and the
			// catch below only prints it, so the tap does nothing.
			selectedHolder = (BegItemView) view.getTag();
			BegRecord record = selectedHolder.getBegInfo();
			// A provider_id that is null or "0" means there is no campaign, so a toast is shown.
			// Otherwise isSelf is true when the logged-in user id equals beg_user_id.
			if (record.provider_id == null  || "0".equals(record.provider_id)) {
				Toast.makeText(getActivity(), "该用户尚未发起筹饭活动", Toast.LENGTH_SHORT).show();
			} else {
				boolean isSelf = AppPrefs.getUserId().equals(record.beg_user_id);
				startActivity(RiceInfoActivity.getLaunchIntent(getActivity(), record.game_id, isSelf));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
