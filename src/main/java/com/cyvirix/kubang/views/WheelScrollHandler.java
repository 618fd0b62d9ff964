/*
 * Drives one animation frame per message: it advances the scroller, scrolls the wheel by the
 * change since the last frame, and re-posts the same message until the scroller finishes.
 */
package com.cyvirix.kubang.views;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler{

    final WheelView wheelView;

    WheelScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {

        wheelView.scroller.computeScrollOffset();
        int currY = wheelView.scroller.getCurrY();
        // For example, lastScrollY 100 and currY 80 give a delta of 20.
        int delta = wheelView.lastScrollY - currY;

        wheelView.lastScrollY = currY;
        if (delta != 0) {
            wheelView.doScroll(delta);
        }

        // Within one pixel of the target, the scroller is forced to finish so the loop can stop.
        if (Math.abs(currY
                - wheelView.scroller.getFinalY()) < 1) {
            currY = wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }

        if (!wheelView.scroller.isFinished()) {
            wheelView.animationHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            wheelView.justify();
        } else {
            wheelView.finishScrolling();
        }

    }
}
