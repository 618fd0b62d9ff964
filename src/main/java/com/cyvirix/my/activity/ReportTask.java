/*
 * Submits a report built from the activity's reportId, msgId and reportCategory plus the content
 * passed to the constructor, with a progress dialog shown while the request runs. On code "000" it
 * shows the server message, if there is one, and finishes the activity. Any other code goes to the
 * shared API error handler.
 */
package com.cyvirix.my.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 提交举报的异步任务
 * 
 */
  class ReportTask extends AsyncTask<String, Object, ResponseHolder<JSONObject>> {
	  final ReportActivity activity;
	  final String content ;
	  ReportTask(ReportActivity activity,String contentStr){
		  this.activity=activity;
		  this.content=contentStr;
	  }
	@Override
	protected ResponseHolder<JSONObject> doInBackground(String... params) {
		return requestReport(params);
	}

	@Override
	protected void onPostExecute(ResponseHolder<JSONObject> result) {
		handleResult(result);
	}

	protected ResponseHolder<JSONObject> requestReport(String... params) {
		ResponseHolder<JSONObject> response = null;
		try {
			
			// The task's String params are ignored, and every input comes from the activity and
			// the constructor.
			response = ApiRequests.reportUser(activity.reportId, content, activity.msgId, activity.reportCategory);
			return response;
		} catch (Exception e) {
			// An exception yields an empty holder instead of null, so handleResult still receives
			// a holder to inspect.
			response = new ResponseHolder<JSONObject>();
			e.printStackTrace();
			return response;
		}
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
		super.onPreExecute();
	}

	protected void handleResult(ResponseHolder<JSONObject> rsp) {
		try {
			// The dialog is dismissed before branching, so it closes on both success and error.
			activity.dismissProgressDialog();
			 if("000".equals(rsp.code)){
				 if (! TextUtils.isEmpty(rsp.message)) {
					ToastUtils.show(rsp.message);
				}
				activity.finish();
			 }else{
				 AppUtils.handleApiErrorNoCallback(activity, rsp.code, rsp.message);
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(rsp);
	}
}
