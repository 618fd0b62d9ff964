/*
 * Called by ItemClickHandler when maxSelected is 1, after the tapped contact has been marked
 * selected.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

/**
 * 联系人单选点击事件
 *
 */
public interface OnSingleSelectListener{
    void onClick();
}
