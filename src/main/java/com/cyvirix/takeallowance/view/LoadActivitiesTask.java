/*
 * Fetches the campaign banner list off the UI thread. Back on the UI thread, it gives each
 * banner's imageBig URL to the owner's bannerView, together with a BannerListener over the same
 * response. An exception during the fetch is replaced by a fresh ResponseHolder, so onPostExecute
 * still runs its display step. Any code other than "000" is passed to
 * AppUtils.handleApiErrorNoCallback with the owner's activity.
 */
package com.cyvirix.takeallowance.view;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.ActivityBanner;
import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

 class LoadActivitiesTask extends AsyncTask<String, Integer, ResponseHolder<List<ActivityBanner>>> {

	 final TakeAllowanceheader owner;

	 LoadActivitiesTask(TakeAllowanceheader takeallowanceheader) {
		super();
		owner=takeallowanceheader;
	}

	protected ResponseHolder<List<ActivityBanner>> doInBackground(String... params) {
			ResponseHolder<List<ActivityBanner>> result = null;
			try {
				result = ApiRequests.getCampaignList();
			} catch (Exception e) {
				// A freshly built holder stands in for the failed call, so showActivities still
				// gets an object to inspect.
				result = new ResponseHolder<List<ActivityBanner>>();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected void onPostExecute(ResponseHolder<List<ActivityBanner>> result) {
			showActivities(result);
			super.onPostExecute(result);
		}

		protected void showActivities(final ResponseHolder<List<ActivityBanner>> result){
			try {
				// "000" marks success. Putting the constant first means a null code takes the
				// error branch instead of throwing.
				if ("000".equals(result.code)) {
					ArrayList<String> imgurl=new ArrayList<>();
					for(int i=0;i<result.data.size();i++){
						imgurl.add(result.data.get(i).imageBig);
					}
					// The listener gets this same result, so a tap at position i resolves to
					// result.data.get(i), whose image is imgurl[i].
					owner.bannerView.setImageList(imgurl, new BannerListener(this,result));
				} else {
					AppUtils.handleApiErrorNoCallback(owner.activity, result.code, result.message);
				}
			} catch (Exception e) {

				// Any exception here is only printed: for example, data being null on a success
				// code. The carousel is then left as it was.
				e.printStackTrace();
			}
		}
	}
