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
        // Same placement as the slide-in: a separate anchor is laid out again, a self-anchored
        // view is translated.
        if (!searchView.selfAnchor) {
            searchView.anchorView.layout(0, value + (int) searchView.anchorOffset, searchView.anchorView.getMeasuredWidth(),
                    value + (int) searchView.anchorOffset + searchView.anchorView.getMeasuredHeight());
        } else {
            searchView.anchorView.setTranslationY(value);
        }
        // Because of ceil, any value in (-1, 0] counts as 0 and ends the search.
        if (value == 0) {
            searchView.endSearch();
        }
    }

    final SearchView searchView;
}
