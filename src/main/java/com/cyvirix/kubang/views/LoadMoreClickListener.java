/*
 * Starts the list's load-more action on each click of the view this listener is attached to.
 */
package com.cyvirix.kubang.views;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener{

    final XListView listView;

    LoadMoreClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }
}
