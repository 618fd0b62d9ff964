/*
 * Runs one step of a WheelView scroll animation for each message it handles. It advances the
 * view's scroller and passes the change in Y since the last step to doScroll. It reposts the same
 * message code until the scroller finishes, then calls justify for code 0 or finishScrolling for
 * any other code.
 */
package com.cyvirix.kubang.activity.dateselector;

import android.os.Handler;
import android.os.Message;

// Steps the wheel's scroller animation and reposts itself until the scroll is done.
class ScrollHandler extends Handler {
    final WheelView wheelView;

    ScrollHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    public void handleMessage(Message msg) {
        wheelView.scroller.computeScrollOffset();
        int currY = wheelView.scroller.getCurrY();
        // The delta is previous minus current, so lastScrollY 40 and currY 55 give a delta of -15.
        int delta = wheelView.lastScrollY - currY;
        wheelView.lastScrollY = currY;
        if (delta != 0) {
            wheelView.doScroll(delta);
        }
        if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
            currY = wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        if (!wheelView.scroller.isFinished()) {
            wheelView.animationHandler.sendEmptyMessage(msg.what);
            return;
        }
        if (msg.what == 0) {
            wheelView.justify();
            return;
        }
        wheelView.finishScrolling();
    }
}
