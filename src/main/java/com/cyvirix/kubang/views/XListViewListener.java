/*
 * Callbacks a list fires to request a refresh or more items.
 */
package com.cyvirix.kubang.views;

public interface XListViewListener {
    void onXRefresh();
    void onXLoadMore();
}
