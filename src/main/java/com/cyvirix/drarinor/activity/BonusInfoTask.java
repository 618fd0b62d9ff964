/*
 * Fetches the bonus table for the selected package in the background, then, on the UI thread,
 * stores the bonus info and recomputes the amount to pay, or reports the error code. The progress
 * dialog is shown in onPreExecute and dismissed first in onPostExecute. Any exception is turned
 * into a BonusResponse with its own code, so onPostExecute always receives a non-null result.
 */
package com.cyvirix.drarinor.activity;

import android.os.AsyncTask;

import com.cyvirix.kubang.api.BonusResponse;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.concurrent.TimeoutException;

/**
 * 红包信息查询请求
 *
 */
class BonusInfoTask extends AsyncTask<String, Integer, BonusResponse>{
	final BuyManalActivity activity;
	
	BonusInfoTask(BuyManalActivity activity){
		this.activity = activity;
	}

	protected BonusResponse doInBackground(String... params) {
		BonusResponse bonusResponse = null;
	        	try{
	        		bonusResponse = ApiRequests
	        				.fetchBonusTable(activity.mBuyManalPackageBean.providerId, activity.mBuyManalPackageBean.campaignId, activity.manalDataSelected.price, "");
	        		
	        		// This assignment happens before any code check, so bonusInfo changes even
	        		// when the response code is not 000.
	        		activity.bonusInfo = bonusResponse.getBonusInfo();
	        	}catch(Exception e){
	        		bonusResponse = new BonusResponse();
	        		// A timeout becomes 408 and any other exception 9999; neither equals 000, so
	        		// both reach the error branch in onPostExecute.
	        		if(e instanceof TimeoutException){
	        			bonusResponse.setCode("408");
	        		}else{
	        			bonusResponse.setCode("9999");
	        		}
	        	}
	      return bonusResponse;
	    }
	  
	    protected void onPreExecute() {
	    		super.onPreExecute();
	    		activity.showProgressDialog("", null);
	    }
	  
	    protected void onPostExecute(BonusResponse result) {
	    		super.onPostExecute(result);
	    		try{
	    			activity.dismissProgressDialog();
			    	if("000".equals(result.getCode())){
			    		activity.bonusInfo = result.getBonusInfo();
			    		activity.computeRealPayAmt();
			    	}else{
			    		AppUtils.handleApiErrorNoCallback(activity, result.getCode(), result.getDetail());
			    	}
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    }
	}
