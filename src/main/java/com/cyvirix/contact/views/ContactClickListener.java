/*
 * Row-level click listener that AddContactItemView installs in onFinishInflate; it reads the
 * owner's contact type, but its branch performs no action.
 */
package com.cyvirix.contact.views;

import android.view.View;

import com.cyvirix.contact.model.FriendStatus;

class ContactClickListener implements View.OnClickListener {
    final AddContactItemView owner;

    ContactClickListener(AddContactItemView addContactItemView) {
        owner = addContactItemView;
    }

    @Override
    public void onClick(View view) {
        if (owner.contact.getType() != FriendStatus.NOTKZHUO) {
            // no action is taken for any contact type
        }
    }
}
