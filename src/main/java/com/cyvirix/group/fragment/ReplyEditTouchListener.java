/*
 * Hides the expression panel when the reply box is touched, and returns false so the edit text
 * still handles the touch.
 */
package com.cyvirix.group.fragment;

import android.view.MotionEvent;
import android.view.View;

class ReplyEditTouchListener  implements View.OnTouchListener{
    final GroupInfoFragment fragment;
    ReplyEditTouchListener(GroupInfoFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.faceLayout.setVisibility(View.GONE);
        return false;
    }
}
