/*
 * Resizes the activity's empty view to the width and height of a given view once that view has
 * been laid out, then unregisters itself so the resize happens a single time.
 */
package com.cyvirix.kubang.activity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class EmptyViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConsumeHistoryActivity activity;
    final View view;

    EmptyViewLayoutListener(ConsumeHistoryActivity activity, View view) {
        this.activity = activity;
        this.view=view;
    }

    @Override
    public void onGlobalLayout() {
        try {
            ViewGroup.LayoutParams layoutParams = activity.emptyView.getLayoutParams();
            // The size is copied only after layout, because before that getHeight and getWidth
            // would return 0.
            layoutParams.height=view.getHeight();
            layoutParams.width=view.getWidth();
            activity.emptyView.setLayoutParams(layoutParams);
            // removeOnGlobalLayoutListener exists from API 16; older devices use the deprecated
            // removeGlobalOnLayoutListener instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                //noinspection deprecation
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
