package com.drarinor;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class DrariNorRefreshCallback implements MapCallback {
	final DrariNorTask task;
	 DrariNorRefreshCallback(DrariNorTask t){
		 task =t;
	 }
		@Override
		public void handleParams(Map<String, Object> params) {
			// Sends the task's original message again through searchUsers, with true as the second
			// argument.
			task.fragment.searchUsers(task.message, true);
		}
	}
