package com.cyvirix.chat.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cyvirix.chat.ui.VoicePlayer;
import com.cyvirix.kubang.utils.CommonUtils;

import java.util.Date;

/**
 * 按住说话: press starts recording, release sends it, release above the button cancels it.
 */
class ChatInputTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    ChatInputTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!CommonUtils.isSdCardMounted()) {
                Toast.makeText(activity, "发送语音需要sdcard支持", Toast.LENGTH_SHORT).show();
                return false;
            }
            try {
                v.setPressed(true);
                activity.wakeLock.acquire();
                if (VoicePlayer.isPlaying && VoicePlayer.currentPlayer != null) {
                    VoicePlayer.currentPlayer.stopPlaying();
                }
                activity.showPopupWindow();
                activity.recording_container.setVisibility(View.VISIBLE);
                activity.recording_hint.setText("手指上滑，取消发送");
                activity.recording_deadline.setVisibility(View.INVISIBLE);
                activity.hasAutoSendVoice = false;
                activity.startTime = new Date().getTime();
                activity.voiceRecorder.startRecording(null, activity.hxId,
                        activity.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                v.setPressed(false);
                activity.dismissPopupWindow();
                if (activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }
                if (activity.voiceRecorder != null) {
                    activity.voiceRecorder.discardRecording();
                }
                activity.recording_container.setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "录音失败，请重试！", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            // Moving above the button turns the release into a cancel.
            if (event.getY() < 0) {
                activity.recording_hint.setText("松开手指，取消发送");
            } else {
                activity.recording_hint.setText("手指上滑，取消发送");
            }
            return true;
        case MotionEvent.ACTION_UP:
            v.setPressed(false);
            activity.dismissPopupWindow();
            // The countdown handler already sent it when time ran out.
            if (activity.hasAutoSendVoice) {
                return true;
            }
            activity.onActionUpOrTimeOut(event.getY() < 0);
            return true;
        default:
            v.setPressed(false);
            activity.dismissPopupWindow();
            if (activity.wakeLock.isHeld()) {
                activity.wakeLock.release();
            }
            activity.recording_container.setVisibility(View.INVISIBLE);
            if (activity.voiceRecorder != null) {
                activity.voiceRecorder.discardRecording();
            }
            return false;
        }
    }
}
