/*
 * Receives the selected-contact count after each multi-select toggle in ItemClickHandler.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

/**
 * 选择联系人个数变化监听
 *
 */
public interface OnSelectionCountListener {
    void onSelectionCountChanged(int count);
}
