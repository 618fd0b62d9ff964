/*
 * Gesture callback, fed every list touch by ListTouchListener, that slides the floating chat and
 * send buttons with the fragment's four animators.
 */
package com.cyvirix.group.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyvirix.kubang.utils.LogUtils;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GroupInfoFragment fragment;
    FlingGestureListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        LogUtils.log("devtag", "velocityY="+velocityY);
        // An upward fling slides the chat and send buttons out, a downward one brings them back
        if(velocityY < 0){
            // The send button's enabled flag doubles as the shown or hidden state of both buttons,
            // so a run of flings in one direction starts each animation only once.
            if(fragment.sendButton.isEnabled()){
                fragment.chatHideAnimator.start();
                fragment.sendHideAnimator.start();
                fragment.chatButton.setEnabled(false);
                fragment.sendButton.setEnabled(false);
            }
        }else{
            if(!fragment.sendButton.isEnabled()){
                fragment.chatShowAnimator.start();
                fragment.sendShowAnimator.start();
                fragment.chatButton.setEnabled(true);
                fragment.sendButton.setEnabled(true);
            }
        }
        // The superclass returns false, so this callback never marks the fling as consumed.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
