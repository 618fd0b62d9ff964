package com.cyvirix.group.activity;

/**
 * Callback for a chosen item, where pos is the selected position.
 */
public interface SelectionListener {
    void onSelected(int pos);
}
