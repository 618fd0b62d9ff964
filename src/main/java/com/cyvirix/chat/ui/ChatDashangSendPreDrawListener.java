/*
 * Starts the send view's loading animation during a pre-draw pass, then removes the listener held
 * in the view's preDrawListener field from the loading image's observer. If loadingAnimation is
 * still null, the listener stays registered and checks again on the next pass.
 */
package com.cyvirix.chat.ui;

import android.view.ViewTreeObserver;

class ChatDashangSendPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ChatDashangViewSend sendView;

    ChatDashangSendPreDrawListener(
    		final ChatDashangViewSend chatdashangsend) {
        super();
        this.sendView = chatdashangsend;
    }

	@Override
    public boolean onPreDraw() {
        if (this.sendView.loadingAnimation != null) {
            this.sendView.loadingAnimation.start();
            this.sendView.loadingImage.getViewTreeObserver()
                    .removeOnPreDrawListener(
                    		this.sendView.preDrawListener);
        }
        return true;
    }
}
