/*
 * Dispatches payment messages on the handler's thread for ChoosePayActivity. Message 241 confirms
 * the amount typed in mInputMoneyText. Messages 1, 10, 11, 12 and 20 carry a payment outcome:
 * success replaces any running OrderStatusPollTask with a new one, and cancel or failure shows an
 * error toast. An exception in any case is printed and swallowed.
 */
package com.cyvirix.kubang.activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class PayResultHandler extends Handler {

	final ChoosePayActivity activity;
	
	PayResultHandler(ChoosePayActivity choosepayactivity) {
		activity = choosepayactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 241: // 确定输入的金额
					String inputAmount = activity.mInputMoneyText.getText().toString();
					activity.certainInput(inputAmount);
					break;

				case 1: // 支付宝客户端默认的回调 		
					String strRet = (String)msg.obj;
					try {	
						// Takes the text between "resultStatus={" and "};memo=". For
						// "resultStatus={9000};memo=", mark is 0, the substring starts at 14 and
						// yields "9000". A missing end marker gives -1, substring throws, and the
						// catch shows the dialog.
						int mark = strRet.indexOf("resultStatus=");
						int mark_end = strRet.indexOf("};memo=");
						String strRet_resultStatus = strRet.substring(mark+"resultStatus={".length(), mark_end);
						
						if ("9000".equals(strRet_resultStatus)) {
							
							// A running poll is cancelled before the new one is stored, so the
							// replaced task does not keep running alongside it.
							if(activity.mCheckTask!=null && activity.mCheckTask.getStatus()==AsyncTask.Status.RUNNING){
								activity.mCheckTask.cancel(true);
							}
							activity.mCheckTask = new OrderStatusPollTask(activity);
							activity.mCheckTask.execute(new String[0]);
						} else if("6001".equals(strRet_resultStatus)){
							ToastUtils.showErrorToast("支付取消 ");
						} else {
							ToastUtils.showErrorToast("支付失败 ");
						}
					} catch (Exception ee) {
						ee.printStackTrace();
						com.alipay.android.BaseHelper.showDialog(activity, "提示", "支付取消!",R.drawable.bb_icon_order_pay_error);
					}
					break;
			    case 10:
			    case 11:
			    	// Cases 10 and 11 share this branch. An obj other than success, cancel or fail
			    	// is ignored.
			    	if(((String)msg.obj).equalsIgnoreCase("success")){
		    			if(activity.mCheckTask!=null && activity.mCheckTask.getStatus()==AsyncTask.Status.RUNNING){
		    				activity.mCheckTask.cancel(true);
		    			}
		    			activity.mCheckTask = new OrderStatusPollTask(activity);
		    			activity.mCheckTask.execute(new String[0]);
		    		} else if (((String) msg.obj).equalsIgnoreCase("cancel")) {
		    			ToastUtils.showErrorToast("支付取消 ");
		    		} else if (((String) msg.obj).equalsIgnoreCase("fail")) {
		    			ToastUtils.showErrorToast("支付失败 ");
		    		}
			    	break;
			    case 12:
			    	if(((String)msg.obj).equalsIgnoreCase("success")){
		    			if(activity.mCheckTask!=null && activity.mCheckTask.getStatus()==AsyncTask.Status.RUNNING){
		    				activity.mCheckTask.cancel(true);
		    			}
		    			// This is the same as cases 10 and 11, except that the poll task is built
		    			// with 3000L.
		    			activity.mCheckTask = new OrderStatusPollTask(activity, 3000L);
		    			activity.mCheckTask.execute(new String[0]);
		    		} else if (((String) msg.obj).equalsIgnoreCase("cancel")) {
		    			ToastUtils.showErrorToast("支付取消 ");
		    		} else if (((String) msg.obj).equalsIgnoreCase("fail")) {
		    			ToastUtils.showErrorToast("支付失败 ");
		    		}
			    	
			    	break;
			    case 20:
			    	if("success".equalsIgnoreCase(msg.obj.toString())){
			    		// Here the old task is cancelled through AppUtils.cancelTasks instead of
			    		// the status check, and obj is read with toString instead of a cast.
			    		AppUtils.cancelTasks(true, activity.mCheckTask);
			    		activity.mCheckTask = new OrderStatusPollTask(activity);
			    		activity.mCheckTask.execute(new String[0]);
			    	} else if("cancel".equalsIgnoreCase(msg.obj.toString())) {
			    		ToastUtils.showErrorToast("支付取消 ");
			    	} else if("fail".equalsIgnoreCase(msg.obj.toString())) {
			    		ToastUtils.showErrorToast("支付失败 ");
			    	}
			    	break;
				}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
