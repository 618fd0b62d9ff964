/*
 * Fetches one page of followed shops, using the activity's pageNo and pageSize, and renders it
 * into the activity's list. onPreExecute shows a progress dialog only for page 1.
 * handleAttentionPage ends the list's loading state and then does one of three things: creates or
 * extends the adapter, shows the empty view, or passes the error code to AppUtils.
 */
package com.cyvirix.kubang.activity;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.api.TableInfo;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

class LoadShopAttentionTask extends AsyncTask {

	final ShopAttentionActivity activity;
	
	LoadShopAttentionTask(ShopAttentionActivity shopattentionactivity) {
		activity = shopattentionactivity;
	}

	protected ResponseHolder<List<TableInfo>> loadAttentionPage(String... params) {
		ResponseHolder<List<TableInfo>> holder = null;
		try {
			holder = ApiRequests.getAttentionProviders(activity.pageNo, activity.pageSize);
		} catch (Exception e) {
			holder = new ResponseHolder<List<TableInfo>>();
			holder.code = "9999";
			e.printStackTrace();
		}
		return holder;
	}
	
	@Override
	protected void onPreExecute() {
		if(activity.pageNo==1){activity.showProgressDialog("", null);}
		super.onPreExecute();
	}

	protected void handleAttentionPage(ResponseHolder<List<TableInfo>> holder){
		try{
			if(activity.pageNo==1){activity.dismissProgressDialog();}
			// This is called before the code check, so the list's load-more state also ends on
			// errors.
			activity.mListView.onLoadComplete();
			if("000".equals(holder.code)) {
				if(holder.data == null || holder.data.size() < 1){
					if(activity.pageNo==1){
						activity.mListView.setVisibility(View.GONE);
						activity.findViewById(R.id.void_shop).setVisibility(View.VISIBLE);
					}
				} else {
					if(activity.mAdapter == null) {
						activity.mAdapter = new ShopAttentionAdapter(activity, holder.data);
						activity.mListView.setAdapter(activity.mAdapter);
					} else {
						activity.mAdapter.addItems(holder.data);
						activity.mAdapter.notifyDataSetChanged();
					}
					// pageNo advances only after a non-empty page. With pageNo 1 and ten items,
					// the adapter is created and pageNo becomes 2; an empty page 2 then leaves it
					// at 2.
					activity.pageNo++;
				}
			} else {
				AppUtils.handleApiErrorNoCallback(activity, holder.code, holder.message);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(holder);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadAttentionPage((String[])params);
	}

	
	@Override
	protected void onPostExecute(Object result) {
		handleAttentionPage((ResponseHolder<List<TableInfo>>)result);
	}
}
