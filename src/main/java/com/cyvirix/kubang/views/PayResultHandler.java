/*
 * Turns payment results posted to the charge dialog into outcomes: what 1 carries a raw Alipay
 * result string, and what 10, 11 and 12 carry one word; success opens the dialog's success view,
 * anything else at most toasts.
 */
package com.cyvirix.kubang.views;

import android.os.Handler;
import android.os.Message;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.ToastUtils;

class PayResultHandler extends Handler {

	@Override
	public void handleMessage(Message message) {

		try {
			String payResult=(String) message.obj;
			switch (message.what)
	        {
			
			 case 1:
				 // 关闭等待框
				 dialog.dismissProgressDialog();
				 try {
					// Takes the text between "resultStatus={" and "};memo="; e.g.
					// "resultStatus={9000};memo={}" gives "9000", the only status treated as
					// success. Without "};memo=" substring throws and the failure toast shows.
					int index=payResult.indexOf("resultStatus=");
					String compare=payResult.substring(("resultStatus={").length()+index,payResult.indexOf("};memo="));
					if (compare.equals("9000")) {
						dialog.chargeSuccessDialog();
					}else {
						ToastUtils.showToastMessage("充值取消 ");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToastMessage("充值失败 ");
				}
				 break;
				 
			case 10:
			case 11:
			case 12:
				// Matched case-insensitively; other words do nothing, and a null obj throws into
				// the outer catch, which reports it.
				if(((String)message.obj).equalsIgnoreCase("success"))
				{
					dialog.chargeSuccessDialog();
				}
				else if(((String)message.obj).equalsIgnoreCase("cancel"))
				{
					ToastUtils.showToastMessage("充值取消 ");
				}
				else if(((String)message.obj).equalsIgnoreCase("fail"))
				{
					ToastUtils.showToastMessage("充值失败 ");
				}
				break;
	        }
			super.handleMessage(message);
		} catch (Exception ope) {
			AppUtils.reportError(dialog, ope);
			ope.printStackTrace();
		}
	
	}

	final ChargeDialog dialog;

	PayResultHandler(ChargeDialog chargeDialog) {
		dialog = chargeDialog;
	}
}
