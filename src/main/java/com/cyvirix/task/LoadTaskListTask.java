/*
 * Loads the task list off the UI thread. On the UI thread it then closes the progress dialog, ends
 * the list's refresh state, and either installs a new TaskListAdapter or shows the empty view. The
 * adapter is stored in activity.mTaskAdapter, which CallbackTask later uses to swap items. A
 * failed fetch returns null and is shown exactly like an empty list.
 */
package com.cyvirix.task;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.task.model.TaskData;

import java.util.List;

 class LoadTaskListTask extends AsyncTask<String, Integer, List<TaskData>> {

	 final boolean showProgress;
	 final TaskActivity activity;
	 LoadTaskListTask(TaskActivity taskactivity, boolean showProgress) {
		super();
		activity=taskactivity;
		this.showProgress=showProgress;
	}

	protected List<TaskData> doInBackground(String... params) {
			List<TaskData> result = null;
			try {
				result = ApiRequests.fetchTaskList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			// A pull-to-refresh passes false, so only the initial load and the post-callback
			// reload show the dialog.
			if (showProgress) {
				activity.showProgressDialog("", null);
			}
			super.onPreExecute();
		}

		protected void onPostExecute(List<TaskData> result) {
			showTaskList(result);
			super.onPostExecute(result);
		}

		protected void showTaskList(List<TaskData> tasklist){
			try {
				// Both calls run whether or not a dialog was shown or a refresh was in progress.
				activity.dismissProgressDialog();
				activity.mListVew.stopRefresh();
				if (tasklist!=null && tasklist.size()>0) {
					activity.findViewById(R.id.acitivity_task_empty).setVisibility(View.GONE);
					activity.mListVew.setVisibility(View.VISIBLE);
					// Each load builds a new adapter. This discards any items that replaceItem
					// changed in the previous one.
					activity.mTaskAdapter=new TaskListAdapter(activity, tasklist);
					activity.mListVew.setAdapter(activity.mTaskAdapter);
				}else{
					activity.findViewById(R.id.acitivity_task_empty).setVisibility(View.VISIBLE);
					activity.mListVew.setVisibility(View.GONE);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
