/*
 * Per-frame listener for the slide that opens the search bar: it moves the anchor view by the
 * animated value and starts the search once the offset is reached. Without selfAnchor the anchor
 * is laid out again at value plus anchorOffset and must implement SearchLayoutHost; with
 * selfAnchor it is only translated.
 */
package com.cyvirix.kubang.frends.widget;

import android.animation.ValueAnimator;
import android.app.Activity;

import com.cyvirix.kubang.utils.AppUtils;
import com.cyvirix.kubang.utils.LogUtils;

 class SearchSlideAnimListener implements ValueAnimator.AnimatorUpdateListener {

     SearchSlideAnimListener(SearchView searchView) {
         this.searchView = searchView;
     }

     @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        String trans = animation.getAnimatedValue().toString();
        // The animated value is read through its string form and rounded up, e.g. -119.4 becomes
        // -119.
        int value = (int) Math.ceil(Float.valueOf(trans));
        if (!searchView.selfAnchor) {
            searchView.anchorView.layout(0, value + (int) searchView.anchorOffset, searchView.anchorView.getMeasuredWidth(),
                    value + (int) searchView.anchorOffset + searchView.anchorView.getMeasuredHeight());
        } else {
            searchView.anchorView.setTranslationY(value);
        }
        // 移动距离接近偏移量时视为动画结束
        if (Math.abs(Math.abs(value) - searchView.anchorOffset) <= 1) {
            // Example: with anchorOffset 120, a value of -119 leaves a gap of 1, so that frame
            // counts as the end; the check runs on every frame.
            if (!searchView.selfAnchor) {
                ((SearchLayoutHost) searchView.anchorView).setLayout(true);
                ((SearchLayoutHost) searchView.anchorView).setBaseLine(searchView.anchorStart);
            }
            searchView.startSearch();
        }
        LogUtils.log(searchView.anchorView.getTop() + " " + value);
        // The log line casts activityContext to Activity, so this listener expects an Activity
        // context.
        LogUtils.log(searchView.anchorView.getBottom() + " " + searchView.anchorView.getMeasuredHeight() + " "
                + AppUtils.getScreenHeight((Activity) searchView.activityContext));
    }

    final SearchView searchView;
}
