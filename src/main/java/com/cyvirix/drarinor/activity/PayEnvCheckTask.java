/*
 * Loads the payment setup in the background and then chooses one of two ways to pay the current
 * bonus order. When no payment password is set, no card is bound and the wallet balance covers the
 * consume amount, it submits the payment directly through executePaymentTast; otherwise it opens
 * KPayActivity with the order data. It reads bonusInfo, mBuyManalPackageBean and manalDataSelected
 * from the activity, so those must be set before it runs.
 */
package com.cyvirix.drarinor.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.cyvirix.kubang.api.ResponseHolder;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kzhuopay.KPayActivity;
import com.cyvirix.kzhuopay.KPayManager;
import com.cyvirix.kzhuopay.PayMode;

class PayEnvCheckTask extends AsyncTask<String, Integer, ResponseHolder<Object>>{

		final BuyManalActivity activity;
		
		PayEnvCheckTask(BuyManalActivity activity){
			this.activity = activity;
		}
		
		protected ResponseHolder<Object> doInBackground(String... params) {
			ResponseHolder<Object> result = null;
			try{
				result = KPayManager.getInstance().loadPayInit();
			}catch(Exception e){
				result = new ResponseHolder<Object>();
				e.printStackTrace();
			}
			return result;
		}
		  
		protected void onPreExecute() {
			activity.showProgressDialog("检查支付环境中...", null);
			super.onPreExecute();
		}
		  
		protected void onPostExecute(ResponseHolder<Object> result) {
			try{
				activity.dismissProgressDialog();
				
				if("000".equals(result.code)){
					// The consume amount is used both for the balance comparison and for the
					// payData string or the KPayActivity intent.
					int consumeAmt = activity.bonusInfo.getConsumeAmt();
					
					// 是否设置过支付密码，是否绑定过银行卡,是否有足够的零钱支付
		    		if(!KPayManager.getInstance().isPayPwdSet() 
		    				&& !KPayManager.getInstance().hasCards()
		    				&& KPayManager.getInstance().getBalance() >= consumeAmt){
		    			// Example: a consumeAmt of 500 gives payData "0|500", sent together with
		    			// payType "0" and the retail amount as a string.
		    			String amount = activity.bonusInfo.getRetailAmount() + "";
		    			String providerId = activity.mBuyManalPackageBean.providerId;
		    			String tableId = activity.bonusInfo.getTableId();
		    			String orderId = activity.bonusInfo.getOrderId();
		    			String payData = "0|" + consumeAmt;
		    			String payType = "0";
		    			// The selected package id is passed as the last argument of
		    			// executePaymentTast.
		    			String isCancel = activity.manalDataSelected.id;
		    			
		    			activity.executePaymentTast(amount, payData,providerId, tableId, orderId, payType, isCancel);
		    		}else{
				    		// Every other case, such as a password already set or a balance below
				    		// consumeAmt, goes through the KPayActivity screen with the order and
				    		// table ids.
				    		Intent intent = KPayActivity.getLaunchIntent(activity, "开桌", consumeAmt, activity.bonusInfo.getOrderId(),
				    				activity.bonusInfo.getRetailAmount(), activity.bonusInfo.getBalance(), activity.mBuyManalPackageBean.providerId,
				    				activity.bonusInfo.getTableId(), PayMode.NORMAL);
				    		activity.startActivity(intent);
		    		}
				}else{
					AppUtils.handleApiErrorNoCallback(activity, result.code, result.message);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// Placed after the try, so it runs even when the handling above threw.
			super.onPostExecute(result);
			
		}
	}
