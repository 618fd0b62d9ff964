/*
 * Blacklist row click handler that opens the captured contact's profile page by user id. The page
 * is started from the adapter's activity using the adapter's context.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.kubang.activity.PersonalHomePageActivity;
import com.cyvirix.kubang.api.ContactDetail;

class OpenProfileListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final ContactDetail user;

    OpenProfileListener(UserListAdapter adapter, ContactDetail user) {
        this.adapter = adapter;
        this.user = user;
    }

    public void onClick(View v) {
        adapter.activity.startActivity(PersonalHomePageActivity.getLaunchIntent(adapter.context, this.user.getUserId()));
    }
}
