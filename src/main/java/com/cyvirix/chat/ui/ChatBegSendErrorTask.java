/*
 * Posted by the send callback after a failed send; it refreshes the send view's status and shows
 * no toast, unlike the success task.
 */
package com.cyvirix.chat.ui;

class ChatBegSendErrorTask implements Runnable {
    final ChatBegSendCallback callback;

    ChatBegSendErrorTask(ChatBegSendCallback sendcallback) {
        super();
        this.callback = sendcallback;
    }

    @Override
    public void run() {
    	this.callback.sendView.updateSendStatus();
    }
}
