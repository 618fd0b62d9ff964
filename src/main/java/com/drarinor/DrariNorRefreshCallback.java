package com.drarinor;

import com.cyvirix.kubang.utils.MapCallback;

import java.util.Map;

class DrariNorRefreshCallback implements MapCallback {
	final DrariNorTask task;
	 DrariNorRefreshCallback(DrariNorTask task){
		 this.task =task;
	 }
		@Override
		public void handleParams(Map<String, Object> params) {
			// Sends the task's original message again, this time confirmed.
			task.fragment.sendBarrage(task.message, true);
		}
	}
