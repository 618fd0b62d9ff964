/*
 * Loads the password-protection questions from the server and, when the activity's flag allows it,
 * shows them in a bottom picker. loadProtectQuestions runs in the background and never returns
 * null: any exception becomes a ProtectQuestionSet whose id is 408 for a timeout and 9999
 * otherwise. handleQuestionsResult stores the questions on the activity and uses NotFirstLoad to
 * decide whether to open the picker; ProtectQuestionSelectListener writes the pick back.
 */
package com.cyvirix.kubang.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ProtectQuestionSet;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.views.ItemPickerDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

class LoadProtectQuestionsTask extends AsyncTask {

	final SetPwdProtectActivity activity;
	
	LoadProtectQuestionsTask(SetPwdProtectActivity activity) {
		this.activity = activity;
	}

	protected ProtectQuestionSet loadProtectQuestions(String... p) {
		ProtectQuestionSet protectQuestionSet = null;
		// Request parameters are a fixed version, return type and call type, plus the device id
		// and user id read from AppPrefs.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("v", "1.0");
		paramsMap.put("returnType", "json");
		paramsMap.put("callType", "android");
		paramsMap.put("uuid", AppPrefs.getImei());
		paramsMap.put("userId", AppPrefs.getUserId());
		try {
			protectQuestionSet = ApiRequests.fetchProtectQuestions(paramsMap, "api/protectQuestion");
		} catch (Exception e) {
			protectQuestionSet = new ProtectQuestionSet();
			if (e instanceof TimeoutException) {
				protectQuestionSet.setProtectId("408");
			} else {
				protectQuestionSet.setProtectId("9999");
			}
		}
		return protectQuestionSet;
	}

	@Override
	protected void onPostExecute(Object object) {
		handleQuestionsResult((ProtectQuestionSet) object);
	}
		
	@Override
	protected void onCancelled() {
		activity.dismissProgressDialog();
		activity.NotFirstLoad = true;
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialog("请稍等...", null);
	}
	
	protected void handleQuestionsResult(ProtectQuestionSet protectQuestionSet) {
		super.onPostExecute(protectQuestionSet);
		activity.dismissProgressDialog();
		try {
			if (protectQuestionSet.getProtectId().equals("000")) {
				activity.questionInfos = protectQuestionSet.getQuestions();
				// While NotFirstLoad is false the questions are only stored. The picker opens once
				// the flag is true, for example after an earlier failed or cancelled load has set
				// it.
				if (activity.NotFirstLoad && activity.questionInfos != null) {
					ItemPickerDialog pickerDialog = new ItemPickerDialog(activity, R.style.dialog_bottom);
					pickerDialog.setItems(activity.questionInfos);
					pickerDialog.show();
					pickerDialog.setPickListener(new ProtectQuestionSelectListener(this));
				}
			} else {
				AppUtils.handleApiErrorNoCallback(activity, protectQuestionSet.getProtectId(), protectQuestionSet.getProtectQuestion());
				// Setting the flag here means a later successful load with questions opens the
				// picker directly.
				activity.NotFirstLoad = true;
			}
		} catch (Exception e) {
			AppUtils.reportError(KzhuoApplication.getInstance(), e);
			e.printStackTrace();
		} finally {
			activity.dismissProgressDialog();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadProtectQuestions(); // the params arrive as Object[], which no cast makes a String[]
	}
}
