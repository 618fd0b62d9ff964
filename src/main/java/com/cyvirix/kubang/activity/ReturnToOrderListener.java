/*
 * Button handler for the 719 dialog from OrderStatusPollTask, for the case its event message
 * describes: the user paid but the server got no success callback. It still leaves the pay screen,
 * using the last PaymentResult.
 */
package com.cyvirix.kubang.activity;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.api.PaymentResult;
import com.cyvirix.kubang.bean.Event;

import de.greenrobot.event.EventBus;

/**
 * 返回订单
 *
 */
class ReturnToOrderListener implements View.OnClickListener {

            final OrderStatusPollTask task;
            final PaymentResult response;
			ReturnToOrderListener(OrderStatusPollTask task,PaymentResult response){
				this.task = task;
                this.response = response;
			}
		@Override
		public void onClick(View v) {
            // Provider details come from the activity's mTableInfo, and the trade, reserve and bar
            // codes come from the stored response.
            String aProviderName = task.activity.mTableInfo.getProviderName();
            String aProviderId = task.activity.mTableInfo.getProviderId();
            String aTradeId = response.getTradeId();
            String aReserveId = response.getReserveId();
            String aBarCode = response.barCode;
            // A WEB caller receives a PayEvent with code 719 on the EventBus; any other caller
            // opens PaySuccessActivity as for a confirmed payment. Both use bonusInfo's retail
            // amount, and the activity finishes either way.
            switch (task.activity.callFrom) {
                case WEB: {
                    Event.PayEvent event = new Event.PayEvent("719", "用户支付成功，但是后台没有收到支付成功的回调", aTradeId, aProviderId,
                            aProviderName,  task.activity.mTableInfo.tableId, aReserveId,
                            aBarCode, task.activity.bonusInfo.getRetailAmount() + "", response.description,response.payTime);
                    EventBus.getDefault().post(event);
                    task.activity.finish();
                }
                break;
                default: {
                    Intent intent = PaySuccessActivity.getLanuchIntent(task.activity, aProviderName, aTradeId, aReserveId, aBarCode,
                            aProviderId, task.activity.bonusInfo.getRetailAmount() + "", response.description,response.payTime,ActionType.PAY);
                    task.activity.startActivity(intent);
                    task.activity.finish();
                }
                break;
            }
		}
	}
