/*
 * Reports a successful share in the background, then reacts to the server's answer on the main
 * thread. doInBackground ignores its varargs and sends the web view's shareScene and shareChannel,
 * plus the map given at construction, to ApiRequests.reportShareSuccess. onPostExecute lets the
 * web view's shareHandler inspect the JSON, then shows the server message in a prompt dialog
 * unless the handler returned true.
 */
package com.cyvirix.kubang.views;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import com.cyvirix.kubang.utils.ApiRequests;

/**
 * 异步获取数据请求
 * 
 */
class JsRequestTask extends AsyncTask<String, Integer, Object> {

	final BaseJSWebView webView;
	final Map params;

	JsRequestTask(BaseJSWebView baseJSWebView, Map params) {

		this.webView = baseJSWebView;
		this.params = params;

	}
	@Override
	protected Object doInBackground(String... params) {
		return request(params);
	}

	protected Object request(String... params) {
		// This stays null when the request throws, so onPostExecute stops at its first read inside
		// its try.
		JSONObject object = null;
		try {
			// Scene and channel are read from the web view when the task runs, not when it was
			// constructed.
			object = ApiRequests.reportShareSuccess(webView.shareScene,
					webView.shareChannel, this.params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object result) {

		try {
			JSONObject object = (JSONObject) result;
			String code = object.optString("code");
			String msg = object.optString("msg");

			// Only code "000" is handled; any other code shows nothing.
			if ("000".equals(code)) {
				boolean isCancle = false;
				if(webView.shareHandler != null){
					// A true return from parseJson suppresses the default prompt.
					isCancle  =  webView.shareHandler.parseJson(object);
				}
				if(!isCancle){
					// An empty msg shows no dialog either.
					if (!TextUtils.isEmpty(msg)) {
	
						// 65281: 提示对话框类型
						ContainerDialog dialog = DialogFactory
								.createDialog(webView.getContext(), 65281);
						CommonDialogView dialogView = (CommonDialogView) dialog
								.getContentView();
						dialogView.setCertainButton(null, "确定");
						dialogView.setMessage(msg);
						dialog.show();
				
	
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
}
