/*
 * Loads one page of BegRecord data in the background for BaijinFragment and merges it into the
 * fragment's list and adapter. fragment.page is both the page to request and the cursor, and it
 * only moves forward after a successful page with rows. Any failure comes back as a "9999"
 * response, so handleResult always gets a result to route to the API error handler.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.contact.model.BegRecord;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

class BaijinLoadTask extends AsyncTask<String, Void, ResponseHolder<List<BegRecord>>> {
	
	final BaijinFragment fragment;
	
	BaijinLoadTask(BaijinFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	protected ResponseHolder<List<BegRecord>> doInBackground(String... params) {
		return fetchContacts(params);
	}
	
	@Override
	protected void onPostExecute(ResponseHolder<List<BegRecord>> result) {
		handleResult(result);
	}

	protected ResponseHolder<List<BegRecord>> fetchContacts(
			String... params) {
		ResponseHolder<List<BegRecord>> response;
		try {
			// A thrown exception is turned into code "9999" rather than propagating. The UI thread
			// then reports it like any other API error code.
			response = ApiRequests.fetchBegUsers(fragment.page);
		} catch(Exception e){
			response = new ResponseHolder<List<BegRecord>>();
			response.code = "9999";
			e.printStackTrace();
		}
		return response;
	}
	
	@Override
	protected void onPreExecute() {
		// The blocking dialog is shown only for the first page. Later pages rely on the list's
		// load-more footer, which handleResult stops.
		if (fragment.page == 1) {
			fragment.showProgressDialog("加载中", null);
		}
		super.onPreExecute();
	}

	protected void handleResult(ResponseHolder<List<BegRecord>> result) {
		try {
			fragment.dismissProgressDialog();
			fragment.listView.stopLoadMore();
			if ("000".equals(result.code)) {
	        	// An empty first page shows the empty view and leaves page at 1. On later pages an
	        	// empty result still appends nothing and advances the page.
	        	if(fragment.page == 1 && (result.data == null || result.data.size() == 0)){
	        		fragment.emptyView.setVisibility(View.VISIBLE);
	        	} else {
	        		if(fragment.items == null){
	        			// The first successful page adopts the response list itself as
	        			// fragment.items, so later pages are added into that same list object.
	        			fragment.items = result.data;
	        		} else {
	        			fragment.items.addAll(result.data);
	        		}
	        		// The adapter is created once and attached. After that, notifyDataSetChanged
	        		// makes the ListView re-read fragment.items.
	        		if(fragment.adapter == null){
	        			fragment.adapter = new BaijinAdapter(fragment);
	    				fragment.listView.setAdapter(fragment.adapter);
	    			} else {
	    				fragment.adapter.notifyDataSetChanged();
	    			}
	        		fragment.page ++;
	        	}
	        } else {
				AppUtils.handleApiErrorNoCallback(fragment.getActivity(), result.code, result.message);
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled() {
		try {
			fragment.dismissProgressDialog();
			fragment.listView.stopLoadMore();
		} catch (Exception e){
			e.printStackTrace();
		}
		super.onCancelled();
	}
}
