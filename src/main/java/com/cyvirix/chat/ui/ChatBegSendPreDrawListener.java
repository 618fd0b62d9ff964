package com.cyvirix.chat.ui;

import android.view.ViewTreeObserver;

/**
 * Starts the send view's animation during a pre-draw pass, then removes the listener held in the
 * view's preDrawListener field from the image view's observer. While the animation is null, the
 * listener stays registered and checks again on every pass.
 */
class ChatBegSendPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ChatBegViewSend sendView;

    ChatBegSendPreDrawListener(ChatBegViewSend sendbeg) {
        super();
        this.sendView = sendbeg;
    }

	@Override
    public boolean onPreDraw() {
        if (this.sendView.animation != null) {
            this.sendView.animation.start();
            this.sendView.imageView.getViewTreeObserver()
                    .removeOnPreDrawListener(
                    		this.sendView.preDrawListener);
        }
        return true;
    }
}
