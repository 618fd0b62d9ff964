package com.cyvirix.kubang.widget;

import android.support.v4.view.ViewPager;

/**
 * 对Viewpager事件监听
 */
class PagerTab$PageListener implements ViewPager.OnPageChangeListener {

    /**
     * Updates the strip first, then forwards every callback to the client listener if one is set.
     */
    final PagerTab tab;

    PagerTab$PageListener(PagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        tab.updateIndicator(position, positionOffset);

        if (tab.pageChangeListener != null) {
            tab.pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Resetting to -1 when idle makes updateIndicator use the flat 100 ms scroll outside a
            // page change.
            tab.selectedPage = -1;
        }

        if (tab.pageChangeListener != null) {
            tab.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded before the scroll callbacks that follow, so the indicator scroll time scales
        // with the number of pages moved.
        tab.selectedPage = position;
        PagerTab.selectTab(tab, position);

        if (tab.pageChangeListener != null) {
            tab.pageChangeListener.onPageSelected(position);
        }
    }

}
