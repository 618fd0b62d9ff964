/*
 * When run, scrolls the wheel by its stored item count over its stored time, truncated to int.
 */
package com.cyvirix.kubang.views;

class WheelScrollRunnable implements Runnable {

    final WheelView wheelView;

    WheelScrollRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        wheelView.scroll(wheelView.scrollItems, (int) wheelView.scrollTime);
    }
}
