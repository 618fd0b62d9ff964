/*
 * Starts the receive view's animation during a pre-draw pass, then removes the listener held in
 * the view's preDrawListener field from the image view's observer. While the animation is null,
 * the listener stays registered and checks again on every pass.
 */
package com.cyvirix.chat.ui;

import android.view.ViewTreeObserver;

class ChatBegReceivePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ChatBegViewReceive receiveView;

    ChatBegReceivePreDrawListener(ChatBegViewReceive receivebeg) {
        super();
        this.receiveView = receivebeg;
    }

	@Override
    public boolean onPreDraw() {
        if (this.receiveView.animation != null) {
            this.receiveView.animation.start();
            this.receiveView.imageView.getViewTreeObserver()
                    .removeOnPreDrawListener(
                    		this.receiveView.preDrawListener);
        }
        // Returning true lets the pending frame draw in every case.
        return true;
    }
}
