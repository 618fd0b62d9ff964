package com.drarinor;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class ImageCycleView$GuidePageChangeListener implements OnPageChangeListener {
    final ImageCycleView imageCycleView;

    ImageCycleView$GuidePageChangeListener(ImageCycleView imageCycleview) {
        imageCycleView = imageCycleview;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

        switch (i) {
            // State 0 is SCROLL_STATE_IDLE: once paging settles, the timer restarts so the next
            // advance comes a full 3 seconds later.
            case 0:
                imageCycleView.scheduleNext();
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        imageCycleView.currentPage = i;

        // listener is set in setImageList, which must run before any page change.
        imageCycleView.listener.onPageChanged(i);

        for (int k = 0; k < imageCycleView.indicators.length; k++) {
            if (i != k)
                imageCycleView.indicators[k].setSelected(false);
            else
                imageCycleView.indicators[k].setSelected(true);
        }
    }
}
