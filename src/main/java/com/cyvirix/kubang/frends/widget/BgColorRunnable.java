/*
 * UI-thread task that applies the color string received from the web page as the detail view's
 * topbar background.
 */
package com.cyvirix.kubang.frends.widget;

class BgColorRunnable implements Runnable {
    final TopbarStateListener owner;
    final String bgColor;

    BgColorRunnable(TopbarStateListener listener, String color) {
        this.owner = listener;

        bgColor = color;
    }

    @Override
    public void run() {
        owner.owner.topBar.setBgColor(bgColor);
    }
}
