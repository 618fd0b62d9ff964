/*
 * Handles UI updates for a received voice message. Code 1 writes arg1 as the progress text, code 2
 * stops playback started by a click, and both refresh the view's status. Other codes are ignored,
 * and any exception is printed and swallowed.
 */
package com.cyvirix.chat.ui;

import android.os.Handler;
import android.os.Message;

class VoiceReceiveHandler extends Handler {
	final ChatVoiceViewReceive receiver;
	VoiceReceiveHandler(ChatVoiceViewReceive receiver) {
		this.receiver = receiver;
	}
	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 1:
					receiver.progressText.setText(String.format("%d", msg.arg1));
					receiver.refreshStatus();
					break;
				case 2:
					// Both checks are needed: clicked is cleared only when there is a player to
					// stop.
					if(receiver.clicked == true && receiver.player != null) {
						receiver.clicked = false;
						receiver.player.stopPlaying();
					}
					receiver.refreshStatus();
					break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
