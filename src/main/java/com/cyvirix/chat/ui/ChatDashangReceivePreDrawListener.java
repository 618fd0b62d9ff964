/*
 * Starts the receive view's animation during a pre-draw pass, then removes the listener held in
 * the view's preDrawListener field from its image view's observer. While the animation is null,
 * the listener stays registered and checks again on every pass.
 */
package com.cyvirix.chat.ui;

import android.view.ViewTreeObserver;

class ChatDashangReceivePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ChatDashangViewReceive receiveView;

    ChatDashangReceivePreDrawListener(final ChatDashangViewReceive chatdashang) {
        super();
        this.receiveView = chatdashang;
    }

	@Override
    public boolean onPreDraw() {
        if (this.receiveView.animation != null) {
            this.receiveView.animation.start();
            this.receiveView.imageView.getViewTreeObserver()
                    .removeOnPreDrawListener(
                    		this.receiveView.preDrawListener);
        }
        return true;
    }
}
