/*
 * List adapter over TaskData with two row kinds chosen by showtype. A showtype of 1 gets a
 * TaskItemWebView loading wapUrl. Any other value inflates view_task_item_normal and wires its
 * button to TaskActivity. A recycled view is reused as is, and only its data is rebound.
 */
package com.cyvirix.task;

import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.adapter.GenericListAdapter;
import com.cyvirix.task.model.TaskData;
import com.cyvirix.task.views.TaskItemNormalView;
import com.cyvirix.task.views.TaskItemWebView;

import java.util.List;

 class TaskListAdapter extends GenericListAdapter<TaskData> {

	 final TaskActivity activity;
	public TaskListAdapter(TaskActivity taskactivity, List list) {
		super(list);
		activity=taskactivity;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires getItemViewType to lie in 0 to count minus 1. With a count of 2,
		// showtype must therefore be 0 or 1.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		TaskData data=getItem(position);
		return data.showtype;
	}

	public void replaceItem(Object oldItem,TaskData newItem){
		// indexOf matches by equals. An item that is absent gives -1, and remove then throws; in
		// CallbackTask, its catch absorbs that.
		int index=items.indexOf(oldItem);
		items.remove(index);
		items.add(index, newItem);
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		try {
			if (view == null) {
				// Every new row gets the same minimum height from public_ui_item_height, whichever
				// kind it is.
				int viewHeight = (int) activity.getResources().getDimension(R.dimen.public_ui_item_height);
				if (getItemViewType(position) == 1) {
					view = new TaskItemWebView(activity);
				} else {
					view = View.inflate(activity, R.layout.view_task_item_normal, null);
					// The instanceof check keeps the listener wiring and binding from running if
					// the layout's root is not a TaskItemNormalView.
					if(view instanceof TaskItemNormalView){
						((TaskItemNormalView)view).setOnTaskBtnClick(activity);
					}
				}
				view.setMinimumHeight(viewHeight);
			}
			TaskData task = getItem(position);
			// Rebinding runs on every call, so a recycled row shows the task at its new position.
			if(view instanceof TaskItemNormalView){
			((TaskItemNormalView)view).setTaskData(task);
			}else if(view instanceof TaskItemWebView){
				((TaskItemWebView)view).setWebUrl(task.wapUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
