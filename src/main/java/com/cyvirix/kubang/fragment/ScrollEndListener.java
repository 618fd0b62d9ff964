/*
 * Refresh callback for the near-shop list; it only sets the list's searching flag to true and
 * starts no load.
 */
package com.cyvirix.kubang.fragment;

import com.cyvirix.kubang.frends.widget.RefreshCallback;

class ScrollEndListener implements RefreshCallback {

    final NearShopListView listView;

    ScrollEndListener(NearShopListView shopListView) {

        listView = shopListView;
    }


    @Override
    public void onRefresh() {

        listView.searching = true;
    }

}
