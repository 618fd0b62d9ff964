package com.cs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view a DragHandler is built for.
 */
public class DragView extends View {

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
