/*
 * Receives the list's first visible position, which ContactAdapter reports each time a row is
 * bound.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

/**
 * 滚动监听事件
 *
 */
public interface OnScrollPositionListener {
    void onScroll(int position);
}
