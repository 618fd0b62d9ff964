/*
 * Sends a chat message to the server off the main thread and applies the result to the owning
 * fragment. onPreExecute shows a progress dialog, and doInBackground calls the API with the
 * message and the confirmed flag. onPostExecute dismisses the dialog and branches on the response
 * code: 000 hides the input and lowers the fragment's strength and grab amount, 823 zeroes
 * strength and opens the power purchase screen, and any other code goes to the shared error
 * handler.
 */
package com.drarinor;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

import org.json.JSONObject;

class DrariNorTask extends AsyncTask<String, Integer, ResponseHolder<JSONObject>> {
    final TTDrariNorFragment fragment;
	final String message;
	final boolean confirmed;
	DrariNorTask(TTDrariNorFragment fragment,String message,boolean confirmed){
		 this.fragment =fragment;
		 this.message=message;
		 this.confirmed=confirmed;
	 }
		@Override
		protected void onPreExecute() {
			//开始等待动画
			fragment.showProgressDialog("", null);
			super.onPreExecute();
		}

		@Override
		protected ResponseHolder<JSONObject> doInBackground(String... params) {
			return sendBarrage(params);
		}

		protected ResponseHolder<JSONObject> sendBarrage(String... params) {
			ResponseHolder<JSONObject> holder;
			try {
				holder= ApiRequests.sendBarrage(message, confirmed);
			} catch (Exception e) {
				// Any exception becomes an empty holder, so onPostExecute still runs and dismisses
				// the dialog.
				holder=new ResponseHolder<JSONObject>();
				e.printStackTrace();
			}
			return holder;
		}

		@Override
		protected void onPostExecute(ResponseHolder<JSONObject> result) {
			handleBarrageResult(result);
		}

		protected void handleBarrageResult(ResponseHolder<JSONObject> result) {
			try {
				//停止等待动画
				fragment.dismissProgressDialog();
				if ("000".equals(result.code)) {
					fragment.hideSearchInput();
					String msg = "<font color=#fa5151>"
							+ AppPrefs.getStringDefault(fragment.getActivity(), "user_name") + "</font> "
							+ "<font color=#252525>说:<br>"
							+ message + "</font>";

					if(result.data!=null){
						// optInt gives 0 for a missing key, so that total stays unchanged; for
						// example, strength 5 with reduceCount 1 becomes 4.
						int reduceCount=result.data.optInt("reduceCount");
						fragment.strength -=reduceCount  ;
						fragment.showStrength(fragment.strength);
						int reduceAmount=result.data.optInt("reduceAmount");
						fragment.totalGrabAmount -=reduceAmount;
						fragment.showGrabAmount(fragment.totalGrabAmount );
					}
				} else if("823".equals(result.code)){
					fragment.strength=0;
					fragment.showStrength(fragment.strength);
					fragment.openBuyPower();
					ToastUtils.showToast("体力已用完，补充体力再来抢饭补");
				}else {
					// The callback sends the same message again through sendBarrage, this time confirmed.
					AppUtils.handleApiError(fragment.getActivity(), result.code, result.message, new DrariNorRefreshCallback(this));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
