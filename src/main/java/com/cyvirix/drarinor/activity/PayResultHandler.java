/*
 * Turns payment results posted as Messages into the next step on the handler's thread. A what of 1
 * carries an Alipay result string; 10, 11, 12 and 20 carry a success, cancel or fail word. Success
 * replaces mCheckTask with a new PaymentStatusTask and runs it; cancel and fail only show a toast.
 */
package com.cyvirix.drarinor.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.BaseHelper;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class PayResultHandler extends Handler {
	
	final BuyManalActivity activity;
	
	PayResultHandler(BuyManalActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 1: {
					String paJb = ((String) msg.obj);
					try {
						// Example: for "resultStatus={9000};memo={...}", indexOf finds where
						// resultStatus= starts, adding the length of "resultStatus={" moves past
						// the brace, and the end index is where "};memo=" begins, leaving 9000.
						int indexOf = paJb.indexOf("resultStatus=");
						String statesString = "resultStatus={";
						paJb = paJb.substring(indexOf + statesString.length(),
								paJb.indexOf("};memo="));
						// 9000 starts a status check, 6001 shows the cancel toast, and any other
						// status shows the failure toast.
						if ("9000".equals(paJb)) {// 支付成功
							// A check still RUNNING is cancelled before its replacement starts;
							// one that is pending or finished is simply replaced.
							if(activity.mCheckTask != null && activity.mCheckTask.getStatus() == AsyncTask.Status.RUNNING){
								activity.mCheckTask.cancel(true);
							}
							activity.mCheckTask = new PaymentStatusTask(activity);
							activity.mCheckTask.execute();
						} else if ("6001".equals(paJb)) {
							ToastUtils.showToast("支付取消 ");
						} else {
							ToastUtils.showToast("支付失败 ");
						}
					} catch (Exception e) {
						e.printStackTrace();
						BaseHelper.showDialog(activity, "提示",
								"支付取消!",
								2130838163);
					}
				}
				break;
	
				case 10:
				case 11: {
					// Cases 10 and 11 share this branch; a word other than success, cancel or fail
					// does nothing.
					if (((String) msg.obj).equalsIgnoreCase("success")) {
						if(activity.mCheckTask != null && activity.mCheckTask.getStatus() == AsyncTask.Status.RUNNING){
							activity.mCheckTask.cancel(true);
						}
						activity.mCheckTask = new PaymentStatusTask(activity);
						activity.mCheckTask.execute();
					} else if (((String) msg.obj).equalsIgnoreCase("cancel")) {
						ToastUtils.showToast("支付取消 ");
					} else if (((String) msg.obj).equalsIgnoreCase("fail")) {
						ToastUtils.showToast("支付失败 ");
					}
				}
				break;
	
				case 12: {
					if (((String) msg.obj).equalsIgnoreCase("success")) {
						if(activity.mCheckTask != null && activity.mCheckTask.getStatus() == AsyncTask.Status.RUNNING){
							activity.mCheckTask.cancel(true);
						}
						// Same as cases 10 and 11, except that the status query waits 3000 ms
						// before its first request.
						activity.mCheckTask = new PaymentStatusTask(activity, 3000);// 延迟3秒再查询
						activity.mCheckTask.execute();
					} else if (((String) msg.obj).equalsIgnoreCase("cancel")) {
						ToastUtils.showToast("支付取消 ");
					} else if (((String) msg.obj).equalsIgnoreCase("fail")) {
						ToastUtils.showToast("支付失败 ");
					}
				}
				break;
	
				case 20: {
					if ("success".equalsIgnoreCase(msg.obj.toString())) {
						// Here the old task is cancelled through AppUtils.cancelTasks instead of
						// the RUNNING test, and obj is read with toString.
						AppUtils.cancelTasks(true, activity.mCheckTask);
						activity.mCheckTask = new PaymentStatusTask(activity);
						activity.mCheckTask.execute();
					} else if ("cancel".equalsIgnoreCase(msg.obj.toString())) {
						ToastUtils.showToast("支付取消 ");
					} else if ("fail".equalsIgnoreCase(msg.obj.toString())) {
						ToastUtils.showToast("支付失败 ");
					}
				}
				break;
			}
			
			// Reached after every case, including what values that match none of them.
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
