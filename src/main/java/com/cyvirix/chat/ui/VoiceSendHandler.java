/*
 * Applies voice send events to a ChatVoiceViewSend. Code 1 shows arg1 as the progress text, code 2
 * stops playback started by a click, and code 3 only refreshes. Each of these cases ends by
 * refreshing the status. Exceptions are printed and swallowed.
 */
package com.cyvirix.chat.ui;

import android.os.Handler;
import android.os.Message;

class VoiceSendHandler extends Handler {
	final ChatVoiceViewSend sender;
	VoiceSendHandler(ChatVoiceViewSend sender) {
		this.sender = sender;
	}
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 1: {
					sender.progressText.setText(String.format("%d", msg.arg1));
					sender.refreshStatus();
					break;
				}
				case 2: {
					if(sender.clicked == true && sender.player != null) {
						sender.clicked = false;
						sender.player.stopPlaying();
					}
					sender.refreshStatus();
					break;
				}
				case 3: {
					sender.refreshStatus();
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
