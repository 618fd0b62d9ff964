/*
 * Per-frame listener for the slide that closes the search bar: it positions the anchor view the
 * same way as the opening slide and calls endSearch on the final frame.
 */
package com.cyvirix.kubang.frends.widget;

import android.animation.ValueAnimator;

 class SearchSlideEndListener implements ValueAnimator.AnimatorUpdateListener {

     SearchSlideEndListener(SearchView searchView) {
         this.searchView = searchView;
     }

     @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        String trans = animation.getAnimatedValue().toString();
        int value = (int) Math.ceil(Float.valueOf(trans));
        if (!searchView.selfAnchor) {
            // With selfAnchor false the top becomes value plus anchorOffset, e.g. a value of -40
            // with an offset of 120 lays the view out at 80.
            searchView.anchorView.layout(0, value + (int) searchView.anchorOffset, searchView.anchorView.getMeasuredWidth(),
                    value + (int) searchView.anchorOffset + searchView.anchorView.getMeasuredHeight());
        } else {
            searchView.anchorView.setTranslationY(value);
        }
        // The search ends once, on the final frame of the slide.
        if (animation.getAnimatedFraction() == 1f) {
            searchView.endSearch();
        }
    }

    final SearchView searchView;
}
