/*
 * Asks the server for the outcome of the current order, optionally after a delay, and on success
 * opens the pay-success screen and finishes the activity. It reads providerId, bonusInfo and
 * currentPaymentResult from the activity, so a payment must have been submitted before it runs.
 * The progress dialog is shown in onPreExecute and dismissed in onPostExecute or onCancelled.
 */
package com.cyvirix.drarinor.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.activity.ActionType;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.concurrent.TimeoutException;

/**
 * 查询支付结果
 *
 */
class PaymentStatusTask extends AsyncTask<String, Integer, PaymentResult>{

		final BuyManalActivity activity;
		
		/**
		 * Milliseconds to sleep before the first query; zero or a negative value means no wait,
		 * and the one-argument constructor passes -1.
		 */
		private long delayMs;
		
		public PaymentStatusTask(BuyManalActivity activity){
			this(activity, -1);
		}
		
		public PaymentStatusTask(BuyManalActivity activity, long delayMs){
			this.activity = activity;
			this.delayMs = delayMs;
		}
		
		@Override
		protected PaymentResult doInBackground(String... params) {
			
			if(delayMs > 0){
				try {
					// An interrupt, such as one from cancel(true), only ends the sleep early, and
					// the query still runs.
					Thread.sleep(delayMs);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			PaymentResult result = null;
			String code = null;
			//每隔2秒重试
			for(int i = 0 ; i < 3 ; i++){
				try{
					result = ApiRequests.queryPayResult(activity.mBuyManalPackageBean.providerId, activity.bonusInfo.getTableId(), activity.bonusInfo.getOrderId(), 1, activity.currentPaymentResult.manalId);
					code = result.getCode();
					if(!"719".equals(code)){
						break;
					}
					else{
						// No sleep follows the last try, since nothing would come after it.
						if(i != 2){
							Thread.sleep(2000);
						}
					}
				}catch(Exception e){
					result = new PaymentResult();
					if(e instanceof TimeoutException){
						result.setCode("408");
					}else{
						result.setCode("9999");
					}
					e.printStackTrace();
					break;
				}
			}
			return result;
		    }
		  
		    protected void onPostExecute(PaymentResult result) {
		    		super.onPostExecute(result);
		    		activity.dismissProgressDialog();
		    		
		    		try{
		    			String code = result.getCode();
		    			
		    			// 719 counts as success here, so a result still at 719 after three tries
		    			// also leads to the success screen.
		    			if("000".equals(code) || "719".equals(code)){
		    				activity.setPaySuccessResult();
		    				
							Intent paySuccessIntent = PaySuccessActivity.getLaunchIntent(activity, result.getReserveId(),"", ActionType.POWER);
							activity.startActivity(paySuccessIntent);
			    			activity.finish();
		    			}else{
		    				AppUtils.handleApiErrorNoCallback(activity, code, result.getMsg());
		    			}
		    		}catch(Exception e){
		    			e.printStackTrace();
		    		}
		    }
		    
		    @Override
		    protected void onCancelled() {
		    	
		    	activity.dismissProgressDialog();
		    	
		    	super.onCancelled();
		    }
		  
		    protected void onPreExecute() {
		    		super.onPreExecute();
		    		activity.showProgressDialog("正在查询结果", null);
		    }
		}
