/*
 * Callback reporting which group item changed and its new checked state.
 */
package com.cs.view;

public interface OnItemCheckListener {
    void onItemChecked(GroupCheckable item, boolean isChecked);
}
