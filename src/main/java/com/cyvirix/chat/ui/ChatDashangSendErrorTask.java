/*
 * Posted after a failed send; it only refreshes the send view's status icon and shows no toast,
 * unlike the success task.
 */
package com.cyvirix.chat.ui;

class ChatDashangSendErrorTask implements Runnable {
    final ChatDashangSendCallback callback;

    ChatDashangSendErrorTask(final ChatDashangSendCallback chatdashangsendcallback) {
        super();
        this.callback = chatdashangsendcallback;
    }
    @Override
    public void run() {
    	this.callback.sendView.updateStatusIcon();
    }
}
