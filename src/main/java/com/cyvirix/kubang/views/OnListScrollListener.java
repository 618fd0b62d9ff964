/*
 * Adds a scroll-changed callback to the standard list scroll listener interface.
 */
package com.cyvirix.kubang.views;

import android.view.View;
import android.widget.AbsListView;

public interface OnListScrollListener extends AbsListView.OnScrollListener{
    void onScrollChanged(View listView);
}
