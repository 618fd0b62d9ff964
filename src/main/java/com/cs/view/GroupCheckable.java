/*
 * Checkable item that a SingleCheckGroup can put in edit mode and observe.
 */
package com.cs.view;

import android.widget.Checkable;

public interface GroupCheckable extends Checkable {
    void setEditMode(boolean editMode);

    void setOnCheckChangeListener(OnItemCheckListener listener);
}
