/*
 * ListView subclass whose layout overrides only call the superclass, so it lays out exactly like a
 * plain ListView. Only the XML inflation constructors exist, so it cannot be built from a Context
 * alone.
 */
package com.cyvirix.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollRightListView extends ListView {

    public ScrollRightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
    }
}
