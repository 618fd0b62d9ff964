/*
 * Submits a payment for the current order in the background and routes the server's reply. Code
 * 000 ends with the success screen; for 700 and 725 the reply is published as a progress Message
 * and passed to activity.handleOtherpay on the UI thread; any other code goes to the error
 * handler. The reply is kept in activity.currentPaymentResult, which PaymentStatusTask later reads
 * for its manalId.
 */
package com.cyvirix.drarinor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.cyvirix.kubang.activity.ActionType;
import com.cyvirix.kubang.activity.PaySuccessActivity;
import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.utils.ApiRequests;
import com.cyvirix.kubang.utils.AppUtils;

import java.util.concurrent.TimeoutException;

public class SubmitPaymentTask extends
			AsyncTask<String, Message, PaymentResult> {
		
		final BuyManalActivity activity;
		
		private String providerId;
		private String tableId;
		private String orderId;
		private String reserveId;
		private String tradeNo;
		private String amount;
		private String payData;
		
		/**
		 * Starts at -1, but the constructor always sets it from its argument.
		 */
		private int consumeType = -1;

		public SubmitPaymentTask(BuyManalActivity activity,String providerId,
				String tableId,
				String orderId,
				String amount,
				String reserveId, 
				String tradeNo,
				int consumeType,
				String payData) {
			super();
			
			this.activity = activity;
			
			this.providerId = providerId;
			this.tableId = tableId;
			this.orderId = orderId;
			this.amount = amount;
			this.reserveId = reserveId;
			this.tradeNo = tradeNo;
			this.payData = payData;
			this.consumeType = consumeType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgressDialog("支付处理中，请稍等", null);
		}
		
		@Override
		protected void onCancelled() {
			activity.dismissProgressDialog();
			super.onCancelled();
		}

		@Override
		protected PaymentResult doInBackground(String... param) {
			
			// Replaced first, so an earlier order's result is not what other code reads while this
			// request runs.
			activity.currentPaymentResult = new PaymentResult();
			try {
				activity.currentPaymentResult = ApiRequests.pay(providerId,tableId,
						orderId,
						amount, 
						reserveId,
						tradeNo,
						consumeType,
						payData, 
						null);
				String code = activity.currentPaymentResult.getCode();
				// Only 700 and 725 lead to a hand-off; the Message's what is the activity's
				// payMethod, so the receiver can tell which channel to start.
				if ("700".equals(code) || "725".equals(code)) {
					int mSelPayMethod = activity.payMethod;
					Message msg = new Message();
					msg.what = mSelPayMethod;
					// Method 5 gets only the Weixin model, while 2, 4, 0 and 7 get the whole
					// result; any other method publishes nothing, and onPostExecute also takes no
					// action for these codes.
					switch (mSelPayMethod) {
					case 5: {
						msg.obj = activity.currentPaymentResult.getWeixinModel();
						// publishProgress is how this worker thread reaches onProgressUpdate on
						// the UI thread.
						publishProgress(msg);
					}
						break;

					case 2: {
						msg.obj = activity.currentPaymentResult;
						publishProgress(msg);
					}
						break;

					case 4: {
						msg.obj = activity.currentPaymentResult;
						publishProgress(msg);
					}
						break;

					case 0:
					case 7: {
						msg.obj = activity.currentPaymentResult;
						publishProgress(msg);
					}
						break;
					}
				}
			} catch (Exception e) {
				// An exception discards any partial result and keeps only a 408 or 9999 code,
				// which the else branch in onPostExecute reports.
				activity.currentPaymentResult = new PaymentResult();
				if (e instanceof TimeoutException) {
					activity.currentPaymentResult.setCode("408");
				} else {
					activity.currentPaymentResult.setCode("9999");
				}
			}
			// The value returned is the same object stored on the activity.
			return activity.currentPaymentResult;
		}

		@Override
		protected void onProgressUpdate(Message... messages) {
			try {
				// Only the first Message is used; each publishProgress call in doInBackground
				// sends exactly one.
				activity.handleOtherpay(messages[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			super.onProgressUpdate(messages);
		}

		@Override
		protected void onPostExecute(PaymentResult ret) {
			
			super.onPostExecute(ret);
			
			try{
				activity.dismissProgressDialog();
				
				String code = ret.getCode();
				if("000".equals(code)){
					
					Intent paySuccessIntent = PaySuccessActivity.getLaunchIntent(activity,ret.getReserveId(),"", ActionType.POWER);
					activity.startActivity(paySuccessIntent);
					
					// Here the success screen is started before setPaySuccessResult, the reverse
					// of the order in PaymentStatusTask.
					activity.setPaySuccessResult();
					activity.finish();
				}else if("700".equals(code) || "725".equals(code)){
					// 已交由handleOtherpay处理
					
				}else{
					AppUtils.handleApiErrorNoCallback(activity, code, ret.getMsg());
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

	}
