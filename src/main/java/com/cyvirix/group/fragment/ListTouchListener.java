/*
 * Touch listener on the moment list that closes an open reply when a message is selected and
 * passes every touch on to the fling gesture detector.
 */
package com.cyvirix.group.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.cyvirix.kubang.bean.extra.FlagHolder;
import com.cyvirix.kubang.utils.AppUtils;

import de.greenrobot.event.EventBus;

class ListTouchListener implements View.OnTouchListener{
    final GroupInfoFragment fragment;
    ListTouchListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Touching the list closes an open reply and keeps its text as a draft
        if (fragment.selectedMessage != null) {
            fragment.inputLayout.setVisibility(View.GONE);
            fragment.faceLayout.setVisibility(View.GONE);
            fragment.replyEditText.clearFocus();
            fragment.selectedMessage.setDraftReply(fragment.replyEditText.getText().toString());
            fragment.selectedMessage.setDraftAtedList(fragment.replyEditText.getAtedList());
            AppUtils.hideSoftInput(fragment.hostActivity);
            // Posts FlagHolder(true) on the event bus after the input is closed.
            EventBus.getDefault().post(new FlagHolder(true));
        }
        // The detector's result is returned; when it is true the list does not handle the touch
        // itself.
        return fragment.gestureDetector.onTouchEvent(motionEvent);
    }
}
