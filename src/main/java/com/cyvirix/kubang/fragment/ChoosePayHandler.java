/*
 * Turns payment outcomes for the pay-method fragment into UI actions. Message 1 carries the raw
 * Alipay result string, 10 and 11 a UnionPay result word, and 12 a WeChat result word. A
 * successful payment replaces any running order-status query with a new OrderStatusQueryTask; the
 * WeChat one is built with an extra 3000L argument. Cancel and fail results show a dialog. Any
 * exception is reported through AppUtils.
 */
package com.cyvirix.kubang.fragment;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.utils.AppUtils;

class ChoosePayHandler extends Handler {

	final ChoosePayMethodFragment fragment;

	ChoosePayHandler(ChoosePayMethodFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				// 支付宝支付结果
				String result = (String) msg.obj;

				try {
					// The status is the text between "resultStatus={" and "};memo="; for
					// "resultStatus={9000};memo={}" the substring is 9000. If the memo marker is
					// missing, end is -1 and substring throws, so the inner catch shows a cancel
					// dialog.
					int startResultStatus = result.indexOf("resultStatus=");
					int start = startResultStatus + "resultStatus={".length();
					int end = result.indexOf("};memo=");
					String resultStatus = result.substring(start, end);

					if ("9000".equals(resultStatus)) {
						// 查询订单状态
						if (fragment.orderTask != null && fragment.orderTask.getStatus() == AsyncTask.Status.RUNNING) {
							// A still-running query is cancelled before being replaced, so only
							// the newest query keeps checking the order.
							fragment.orderTask.cancel(true);
						}
						fragment.orderTask = new OrderStatusQueryTask(fragment);
						
						fragment.orderTask.execute();
					} else if ("6001".equals(resultStatus)) {
						// 支付取消
						fragment.showTitleMessageDialog(
								fragment.getActivity(), // context
								"", "支付取消");
					} else {
						fragment.showTitleMessageDialog(
								fragment.getActivity(), // context
								"", "支付失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					com.alipay.android.BaseHelper.showDialog(fragment.getActivity(), "提示", "支付取消!",
							R.drawable.ic_quit);
				}
				break;
			case 10:
			case 11:
				String unionpayResult = (String) msg.obj;
				// A result other than success, cancel or fail falls through silently, with no
				// dialog and no query.
				if (unionpayResult.equalsIgnoreCase("success")) {
					if (fragment.orderTask != null && fragment.orderTask.getStatus() == AsyncTask.Status.RUNNING) {
						fragment.orderTask.cancel(true);
					}
					fragment.orderTask = new OrderStatusQueryTask(fragment);
					
					fragment.orderTask.execute();
				} else if (unionpayResult.equalsIgnoreCase("cancel")) {
					fragment.showTitleMessageDialog(
							fragment.getActivity(), // context
							"", "支付取消");
				} else if (unionpayResult.equalsIgnoreCase("fail")) {
					fragment.showTitleMessageDialog(
							fragment.getActivity(), // context
							"", "支付失败");
				}
				break;
			case 12:
				String wxResult = (String) msg.obj;
				if (wxResult.equalsIgnoreCase("success")) {
					if (fragment.orderTask != null && fragment.orderTask.getStatus() == AsyncTask.Status.RUNNING) {
						fragment.orderTask.cancel(true);
					}
					fragment.orderTask = new OrderStatusQueryTask(fragment, 3000L);
					
					fragment.orderTask.execute();
				} else if (wxResult.equalsIgnoreCase("cancel")) {
					fragment.showTitleMessageDialog(
							fragment.getActivity(), // context
							"", "支付取消");
				} else if (wxResult.equalsIgnoreCase("fail")) {
					fragment.showTitleMessageDialog(
							fragment.getActivity(), // context
							"", "支付失败");
				}
				break;
			default:
				break;
			}
			// The base handler runs after every case, including unknown message codes.
			super.handleMessage(msg);
		} catch (Exception e) {
			AppUtils.reportError(fragment.getActivity(), e);
			e.printStackTrace();
		}
	}
}
