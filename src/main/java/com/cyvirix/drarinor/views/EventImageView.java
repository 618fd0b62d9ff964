/*
 * ImageView whose touch dispatch can be handed to a DispatchTouchListener set through
 * setOnDispatchListener.
 */
package com.cyvirix.drarinor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可以接到touch事件的imageview
 */
public class EventImageView extends ImageView {

    public EventImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private DispatchTouchListener dispatchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With a listener set, super is skipped, so the view's own touch handling never runs and
        // the listener's result is returned instead.
        return dispatchListener == null ? super.dispatchTouchEvent(event) : dispatchListener
                .onDispatchTouch(event);
    }

    public void setOnDispatchListener(DispatchTouchListener listener) {
        this.dispatchListener = listener;
    }


}
