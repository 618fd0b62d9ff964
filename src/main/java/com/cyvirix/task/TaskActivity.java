/*
 * Task list screen. onCreate injects views with xUtils, sets the title, enables pull-to-refresh
 * with load-more off, and starts LoadTaskListTask. Tapping an item's task_item_btn records that
 * row's view in currentItemView and starts CallbackTask. Tapping the row itself hands its TaskData
 * to PushActionHandler. Each kind of task is held in a field and cancelled before a new one
 * starts, so at most one load and one callback are started from here at a time. mListVew,
 * mTaskAdapter and currentItemView are package-private because the two tasks read and replace
 * them.
 */
package com.cyvirix.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.utils.AnalyticsHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.PushActionHandler;
import com.cyvirix.kubang.views.XListView;
import com.cyvirix.kubang.views.XListViewListener;
import com.cyvirix.task.model.TaskData;
import com.cyvirix.task.model.TaskResponse;
import com.cyvirix.task.views.TaskItemNormalView;

import java.util.List;

public class TaskActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListViewListener {

	@ViewInject(R.id.topbar_leftimage)
	private TextView topbar_leftimage;
	@ViewInject(R.id.topbar_title)
	private TextView topbar_title;

	@ViewInject(R.id.acitivity_task_xlistview)
	XListView mListVew;

	TaskListAdapter mTaskAdapter;

	TaskItemNormalView currentItemView;

	private AsyncTask<String, Integer, List<TaskData>> loadTask;
	private AsyncTask<String, Integer, TaskResponse> callBackTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task);
		// Must run before topbar_title and mListVew are used, since the injection assigns them.
		ViewUtils.inject(this);
		topbar_title.setText("任务中心");
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.pageStart("page_TaskActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.pageEnd("page_TaskActivity");
	}

	private void initView() {
		// Load-more is off, which is why onXLoadMore has no body.
		mListVew.setPullLoadEnable(false);
		mListVew.setPullRefreshEnable(true);
		mListVew.setXListViewListener(this);
		mListVew.setOnItemClickListener(this);
	}

	private void initData() {
		startLoadTaskList(true);
	}

	@Override
	@OnClick(R.id.topbar_leftimage)
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.topbar_leftimage:
				finish();
				break;
			case R.id.task_item_btn:
				// The button's tag is expected to be its TaskItemNormalView. CallbackTask later
				// reads and updates that row through this field.
				currentItemView = (TaskItemNormalView) v.getTag();
				startCallback(currentItemView.getTaskData());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called from initData, from pull-to-refresh, and by CallbackTask when total is 2.
	 */
	final void startLoadTaskList(boolean showProgress) {
		// Cancels the previous load so an older result cannot overwrite a newer one.
		AppUtils.cancelTasks(true, loadTask);
		loadTask = new LoadTaskListTask(this, showProgress);
		loadTask.execute("");
	}

	private void startCallback(TaskData task) {
		// A second tap cancels the pending callback, though currentItemView has already moved to
		// the new row.
		AppUtils.cancelTasks(true, callBackTask);
		callBackTask = new CallbackTask(this, task);
		callBackTask.execute("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TaskData task = (TaskData) parent.getItemAtPosition(position);
		try {
			// The catch keeps an action failure from escaping the click handler.
			PushActionHandler.handleAction(this, task);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onXRefresh() {
		// false skips the dialog during pull-to-refresh. showTaskList then stops the refresh
		// indicator.
		startLoadTaskList(false);
	}

	@Override
	public void onXLoadMore() {
	}
}
