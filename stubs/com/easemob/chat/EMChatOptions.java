// Local stand-in of the chat SDK: chat options, kept as set.
package com.easemob.chat;

import java.util.List;

public class EMChatOptions {

	private boolean useSpeaker = true;
	private boolean notificationEnable = true;
	private boolean requireAck = true;
	private boolean requireDeliveryAck;
	private boolean noticedBySound = true;
	private boolean noticedByVibrate = true;
	private boolean showNotificationInBackground = true;
	private boolean deleteMessagesAsExitGroup = true;
	private int numberOfMessagesLoaded = 20;
	private List<String> groupsOfNotificationDisabled;
	private OnMessageNotifyListener notifyListener;
	private OnNotificationClickListener notificationClickListener;

	public void setUseSpeaker(boolean useSpeaker) {
		this.useSpeaker = useSpeaker;
	}

	public void setNotificationEnable(boolean notificationEnable) {
		this.notificationEnable = notificationEnable;
	}

	public void setRequireAck(boolean requireAck) {
		this.requireAck = requireAck;
	}

	public void setRequireDeliveryAck(boolean requireDeliveryAck) {
		this.requireDeliveryAck = requireDeliveryAck;
	}

	public boolean getNoticedBySound() {
		return noticedBySound;
	}

	public void setNoticeBySound(boolean noticedBySound) {
		this.noticedBySound = noticedBySound;
	}

	public boolean getNoticedByVibrate() {
		return noticedByVibrate;
	}

	public void setNoticedByVibrate(boolean noticedByVibrate) {
		this.noticedByVibrate = noticedByVibrate;
	}

	public boolean isShowNotificationInBackgroud() {
		return showNotificationInBackground;
	}

	public void setShowNotificationInBackgroud(boolean show) {
		this.showNotificationInBackground = show;
	}

	public void setDeleteMessagesAsExitGroup(boolean delete) {
		this.deleteMessagesAsExitGroup = delete;
	}

	boolean isDeleteMessagesAsExitGroup() {
		return deleteMessagesAsExitGroup;
	}

	public void setNumberOfMessagesLoaded(int number) {
		this.numberOfMessagesLoaded = number;
	}

	public List<String> getGroupsOfNotificationDisabled() {
		return groupsOfNotificationDisabled;
	}

	public void setGroupsOfNotificationDisabled(List<String> groupIds) {
		this.groupsOfNotificationDisabled = groupIds;
	}

	public void setNotifyText(OnMessageNotifyListener listener) {
		this.notifyListener = listener;
	}

	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		this.notificationClickListener = listener;
	}
}
