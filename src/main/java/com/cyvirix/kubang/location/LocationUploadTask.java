/*
 * Background task that reads the last stored coordinates and address parts from AppPrefs and sends
 * them, with the user id, through ApiRequests.uploadAppear. doInBackground delegates to
 * uploadAddress on a worker thread. onPostExecute forwards to postResult on the main thread, which
 * only calls the base implementation. An Exception is logged, an Error is swallowed, and the
 * result is null in every case.
 */
package com.cyvirix.kubang.location;

import android.os.AsyncTask;

import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.LogUtils;

//Android.os.AsyncTask<Params,Progress,Result>
class LocationUploadTask extends AsyncTask<String, Integer, String> {
	
	/**
	 * Used only for its context when reading preferences.
	 */
	final LocationService owner;

	LocationUploadTask(LocationService owner) {
		this.owner = owner;
	}
	
	@Override
	//表示该操作是在工作线程（即后台）中完成
	protected String doInBackground(String... params) {
		return uploadAddress(params);
	}
	
	@Override
	//在主线程中执行，后台任务完成后调用
	protected void onPostExecute(String result) {
		postResult(result);
	}
	
    protected String uploadAddress(String... params) {
    	try {
			// The keys match those written by LocationReceiver; any key never written reads as an
			// empty string.
			String baiduLocationX = AppPrefs.getStringDefault(
					owner.context, "baidu_location_x");
			String baiduLocationY = AppPrefs.getStringDefault(
					owner.context, "baidu_location_y");
			String BaiduLocationAddr = AppPrefs.getStringDefault(
					owner.context, "baidu_location_addr");
			String cityaddr = AppPrefs.getStringDefault(
					owner.context, "baidu_location_cityaddr");
			String Districtaddr = AppPrefs.getStringDefault(
					owner.context, "baidu_location_Districtaddr");
			String streetaddr = AppPrefs.getStringDefault(
					owner.context, "baidu_location_streetaddr");
			  
			// The user id comes from the application-wide preferences rather than from
			// owner.context.
			ApiRequests.uploadAppear(AppPrefs.getUserId(),baiduLocationX,baiduLocationY,BaiduLocationAddr,cityaddr,Districtaddr,streetaddr);
			
			LogUtils.log("test.chen", "uploadAddressTask longitude =="+baiduLocationX);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
		}
		
		return null;
    }
	
	protected void postResult(String result) {
		super.onPostExecute(result);
	}

}
