/*
 * Updates the voice recording screen for each message. It works out the seconds left from the
 * activity's start time and MAX_VOICE_LENGTH, and shows a countdown only in the last seconds. At
 * zero it stops recording itself. It also picks the mic level image from message.what.
 */
package com.cyvirix.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Date;

class VoiceRecordHandler extends Handler {
	
    final ChatActivity chatActivity;

    VoiceRecordHandler(ChatActivity chatactivity) {
        chatActivity = chatactivity;
    }

    public void handleMessage(Message message) {
        try {
            // Integer division keeps whole seconds only; for example, 12.9 s elapsed gives 12.
            long elapsed = (new Date().getTime() - chatActivity.startTime) / 1000L;
            long remaining = chatActivity.MAX_VOICE_LENGTH - elapsed;
            // At zero or less, recording ends through onActionUpOrTimeOut(false) and
            // hasAutoSendVoice records that the voice was sent automatically.
            if (remaining <= 0L) {
                chatActivity.recording_deadline.setVisibility(View.INVISIBLE);
                chatActivity.recording_deadline.setText("");
                chatActivity.onActionUpOrTimeOut(false);
                chatActivity.hasAutoSendVoice = true;
            } else if (remaining > 0L && remaining < 10L) {
                chatActivity.recording_deadline.setVisibility(View.VISIBLE);
                chatActivity.recording_deadline.setText(String.format("%ds", new Object[] {
                    Long.valueOf(remaining)
                }));
            } else {
                chatActivity.recording_deadline.setVisibility(View.INVISIBLE);
                chatActivity.recording_deadline.setText("");
            }
            // clamp the level to the last available mic image
            if (message.what >= chatActivity.micImages.length) {
                message.what = chatActivity.micImages.length - 1;
            }
            chatActivity.micImage.setImageDrawable(chatActivity.micImages[message.what]);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
