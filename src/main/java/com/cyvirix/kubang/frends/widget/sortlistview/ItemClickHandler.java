/*
 * Handles a tap on a contact row in one of three ways. In single-select mode it marks the contact
 * and tells the listener. In multi-select mode it toggles the row's checkbox and updates the
 * selection state through the adapter. Otherwise it opens the contact's personal home page. The
 * position and holder are captured when the row is bound.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import android.view.View;

import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.utils.ToastUtils;

/**
 * 联系人列表项点击
 *
 */
class ItemClickHandler implements View.OnClickListener {

    final ContactAdapter adapter;

    final int position;

    final ContactViewHolder holder;

    ItemClickHandler(ContactAdapter adapter, int position, ContactViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Single-select takes priority over itemSelectable and never clears the flags of earlier
        // taps.
        if (adapter.view.maxSelected == 1 && adapter.view.singleClickListener != null) {
            adapter.view.contacts.get(position).setSetlected(true);
            adapter.view.singleClickListener.onClick();
        } else if (adapter.view.itemSelectable) {
            // A maxSelected of -1 means no limit. With maxSelected 3 and selectedCount 3, the hint
            // is shown and nothing changes.
            if (adapter.view.maxSelected != -1
                    && adapter.view.selectedCount >= adapter.view.maxSelected) { //选择联系人数超过最大值
                ToastUtils.show(adapter.view.maxSelectHint);
            } else {
                // The checkbox state, not the contact's flag, decides whether this tap selects or
                // deselects. The flag, the checkbox and the adapter's ids and count change
                // together.
                if (!holder.checkBox.isChecked()) { //选中时增加选中个数和id
                    adapter.view.contacts.get(position).setSetlected(true);
                    holder.checkBox.setChecked(true);
                    adapter.addSelection(adapter.view.contacts.get(position).getHxUserId());
                } else {
                    adapter.view.contacts.get(position).setSetlected(false);                    
                    holder.checkBox.setChecked(false);
                    adapter.removeSelection(adapter.view.contacts.get(position).getHxUserId());
                }
                // The listener receives the count after the change.
                if (adapter.view.selectedListener != null) {
                    adapter.view.selectedListener.onSelectionCountChanged(adapter.view.selectedCount);
                }
                // Sets the flag to match the checkbox again after the listener has run.
                adapter.view.contacts.get(position).setSetlected(holder.checkBox.isChecked());
            }
        } else {
            // The home page is opened with the contact's user id, not the hx id used for
            // selection.
            adapter.view.context.startActivity(PersonalHomePageActivity.getLaunchIntent(adapter.view.context, adapter.getContact(position)
                    .getUserId()));
        }
    }
}
