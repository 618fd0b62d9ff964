/*
 * Reports a voice message resend to the user: a success toast for SUCCESS, a network failure toast
 * for FAIL and no toast for any other status. It then refreshes the sender's status in every case.
 */
package com.cyvirix.chat.ui;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;
import com.cyvirix.kubang.utils.ToastUtils;

class VoiceResendRunnable implements Runnable
{
	final ChatVoiceViewSend sender;
	final EMMessage message;
	VoiceResendRunnable(ChatVoiceViewSend sender, EMMessage msg) {
		this.sender = sender;
		this.message = msg;
	}
	@Override
	public void run() {
		if(message.status == Status.SUCCESS) {
			ToastUtils.show("重新发送成功");
		} else if(message.status == Status.FAIL) {
			ToastUtils.show("发送消息失败,请检查网络或稍候重试");
		}
		sender.refreshStatus();
	}
}
