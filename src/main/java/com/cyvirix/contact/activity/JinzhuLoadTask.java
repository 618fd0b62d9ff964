/*
 * Loads one page of GiftRecord data for JinzhuFragment in the background and grows the fragment's
 * adapter. fragment.page is the request cursor and advances only after a non-empty or non-first
 * page succeeds. Exceptions become code "9999", so they reach the API error handler.
 */
package com.cyvirix.contact.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.cyvirix.contact.model.GiftRecord;
import com.cyvirix.kubang.R;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.List;

class JinzhuLoadTask extends AsyncTask<String, Void, ResponseHolder<List<GiftRecord>>> {
	
	final JinzhuFragment fragment;
	
	JinzhuLoadTask(JinzhuFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	protected ResponseHolder<List<GiftRecord>> doInBackground(String... params) {
		return fetchContacts(params);
	}
	
	@Override
	protected void onPostExecute(ResponseHolder<List<GiftRecord>> result) {
		handleResult(result);
	}

	protected ResponseHolder<List<GiftRecord>> fetchContacts(
			String... params) {
		ResponseHolder<List<GiftRecord>> response;
		try {
			response = ApiRequests.getBegUsers(fragment.page);
		} catch(Exception e){
			response = new ResponseHolder<List<GiftRecord>>();
			response.code = "9999";
			e.printStackTrace();
		}
		return response;
	}
	
	@Override
	protected void onPreExecute() {
		// Unlike the first-page-only dialog in the other list task, this dialog is shown for every
		// page.
		fragment.showProgressDialog("", null);
		super.onPreExecute();
	}

	protected void handleResult(ResponseHolder<List<GiftRecord>> result) {
		try {
			fragment.dismissProgressDialog();
			fragment.listView.stopLoadMore();
			if ("000".equals(result.code)) {
	        	// An empty first page swaps the list for the no-item hint and returns early,
	        	// leaving the page number at 1.
	        	if(fragment.page == 1 && (result.data == null || result.data.size() == 0)){
	        		fragment.getView().findViewById(R.id.tv_no_item_hint).setVisibility(View.VISIBLE);
	        		fragment.listView.setVisibility(View.GONE);
	        		return;
	        	} else {
	        		if(fragment.adapter == null){
	        			// The first page's list becomes the adapter's backing list. Later pages
	        			// are appended with addItems.
	        			fragment.adapter = new JinzhuAdapter(fragment, result.data);
	    				fragment.listView.setAdapter(fragment.adapter);
	    			} else {
	    				fragment.adapter.addItems(result.data);
	    				fragment.adapter.notifyDataSetChanged();
	    				// If the ListView is showing some other adapter, this one is attached
	    				// again so the appended rows become visible.
	    				if (!adapterAttached()) {
	    					fragment.listView.setAdapter(fragment.adapter);
	    				}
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
	
	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter when it has headers or footers, so the
	 * wrapped adapter is compared rather than the wrapper.
	 */
	private boolean adapterAttached() {
		Object current = fragment.listView.getAdapter();
		if (current instanceof HeaderViewListAdapter) {
			current = ((HeaderViewListAdapter) current).getWrappedAdapter();
		}
		return current == fragment.adapter;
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
