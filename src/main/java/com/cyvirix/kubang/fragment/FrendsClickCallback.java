/*
 * Relays a ClickCallback click to FrendsFragment.showAddMenu.
 */
package com.cyvirix.kubang.fragment;

import com.cyvirix.kubang.views.ClickCallback;

class FrendsClickCallback implements ClickCallback {
    final FrendsFragment fragment;

    FrendsClickCallback(FrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        fragment.showAddMenu();
    }
}
