package com.cyvirix.group.activity;

/**
 * Callback of the online members list after each load, where pos is the count of members it lists.
 */
public interface SelectionListener {
    void onSelected(int pos);
}
