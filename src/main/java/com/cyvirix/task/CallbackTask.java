/*
 * Reports a tapped task's callback to the server off the UI thread while a progress dialog shows.
 * It then applies the response to TaskActivity according to response.total: 1 shows the message
 * and swaps in the returned task, 2 reloads the whole list, and 3 swaps silently. Swapping relies
 * on TaskActivity.onClick having set currentItemView before starting this task, and on
 * mTaskAdapter already existing from a list load.
 */
package com.cyvirix.task;

import android.os.AsyncTask;

import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.task.model.TaskData;
import com.cyvirix.task.model.TaskResponse;

 class CallbackTask extends AsyncTask<String, Integer, TaskResponse> {

	 final TaskData task;
	 final TaskActivity activity;
	 CallbackTask(TaskActivity taskactivity, TaskData taskdata) {
		super();
		activity=taskactivity;
		task=taskdata;
	}

	protected TaskResponse doInBackground(String... params) {
			TaskResponse response=null;
			try {
				response = ApiRequests.startTask(task.callBack);
			} catch (Exception e) {
				// A fresh TaskResponse replaces the exception, so handleCallback still runs and
				// dismisses the dialog.
				response=new TaskResponse();
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPreExecute() {
			activity. showProgressDialog("", null);
			super.onPreExecute();
		}

		protected void onPostExecute(TaskResponse response) {
			handleCallback(response);
			super.onPostExecute(response);
		}

		protected void handleCallback(TaskResponse response) {
			try {
				// Dismissed first, so the dialog closes on every path, including error codes.
				activity.dismissProgressDialog();
				if ("000".equals(response.code)) {
					// On success, total acts as an action selector. Values other than 1, 2 or 3
					// change nothing.
					switch (response.total) {
					case 1:
						activity.showSimpleDialog("", response.message);
						// The old item is read from the tapped row's view, and replaceItem finds
						// it in the adapter's list by indexOf.
						TaskData replaceTask = activity.currentItemView.getTaskData();
						TaskData newTask = response.data;
						// Null data leaves both the adapter list and the row unchanged.
						if (newTask != null) {
							activity.mTaskAdapter.replaceItem(replaceTask, newTask);
							activity.currentItemView.setTaskData(newTask);
						}
						break;
					case 2:
						// 刷新列表
						activity.startLoadTaskList(true);
						break;
					case 3:
						// 更新点击任务状态
						TaskData clickedTask = activity.currentItemView.getTaskData();
						TaskData updatedTask = response.data;
						if (updatedTask != null) {
							activity.mTaskAdapter.replaceItem(clickedTask, updatedTask);
							activity.currentItemView.setTaskData(updatedTask);
						}
						break;
					default:
						break;
					}
				} else {
					AppUtils.handleApiErrorNoCallback(activity, response.code, response.message);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
