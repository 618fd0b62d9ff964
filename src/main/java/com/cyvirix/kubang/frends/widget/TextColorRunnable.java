/*
 * UI-thread task that applies the int received through onStatus as the detail view's topbar text
 * color.
 */
package com.cyvirix.kubang.frends.widget;

class TextColorRunnable implements Runnable {
    final TopbarStateListener owner;
    final int textColor;

    TextColorRunnable(TopbarStateListener listener, int color) {
        this.owner = listener;

        textColor = color;
    }

    @Override
    public void run() {
        owner.owner.topBar.setTextColor(textColor);
    }
}
