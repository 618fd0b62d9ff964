package com.cyvirix.kubang.fragment;

import android.support.design.widget.TabLayout;

/**
 * Keeps FrendsFragment in step with the chosen tab: the selected tab's position becomes both the
 * view pager's current page and tabType. Unselect and reselect events are ignored.
 */
class FrendsTabSelectListener implements TabLayout.OnTabSelectedListener {
    final FrendsFragment fragment;

    FrendsTabSelectListener(FrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.viewPager.setCurrentItem(tab.getPosition());
        fragment.tabType = tab.getPosition();

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
