/*
 * Listener given to each GroupCheckable child of SingleCheckGroup. It keeps checkedItem on one
 * item and unchecks the previous one, then forwards the change to the group's outside listener.
 * Re-checking the current item forwards nothing.
 */
package com.cs.view;

class GroupCheckListener implements OnItemCheckListener {
    final SingleCheckGroup group;

    GroupCheckListener(SingleCheckGroup checkGroup) {
        this.group = checkGroup;

    }

    @Override
    public void onItemChecked(GroupCheckable checkable, boolean isChecked) {
        GroupCheckable item;
        // Here unchecking the current item clears checkedItem, so the group may end with nothing checked.
        if (group.canCancelAll) {
            if (isChecked) {
                // 选中同一个item
                if (group.checkedItem == checkable) {
                    return;
                }
                if (group.checkedItem != null) {
                    group.checkedItem.setChecked(false);
                }
                group.checkedItem = checkable;
            } else if (group.checkedItem == checkable) {
                group.checkedItem = null;
            }
        } else {
            if (isChecked) {
                item = group.checkedItem;
                // checkedItem is assigned before the old item is unchecked. If that
                // setChecked(false) calls back here, the old item no longer matches checkedItem,
                // so the branch below does not re-check it.
                group.checkedItem = checkable;
                if (item == checkable) {
                    return;
                }

                if (item != null) {
                    item.setChecked(false);
                }
            } else if (group.checkedItem == checkable) {
                // This undoes unchecking the current item so one item stays checked. The false
                // event is still forwarded below.
                checkable.setChecked(true);
            }
        }

        if (group.checkListener != null) {
            group.checkListener.onItemChecked(checkable, isChecked);
        }
    }
}
