/*
 * Calls startRecording on the first finger down and stopRecording on the final finger up; all
 * other events, including ACTION_CANCEL, do neither.
 */
package com.cyvirix.chat.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按住录制按钮时启动录制, 松开时停止录制
 *
 */
class VideoRecordTouchListener implements View.OnTouchListener {

    final VideoRecordActivity activity;
    VideoRecordTouchListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activity.startRecording();
                break;
            case MotionEvent.ACTION_UP:
                activity.stopRecording();
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the UP that stops
        // recording.
        return true;
    }

}
