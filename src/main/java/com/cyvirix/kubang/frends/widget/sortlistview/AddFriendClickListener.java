/*
 * Click handler for the add-friend header that SortListView attaches in setAddHeaderVisible; it
 * starts AddFrendActivity from the list's context.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kubang.frends.activity.AddFrendActivity;

 class AddFriendClickListener implements View.OnClickListener {

     AddFriendClickListener(SortListView sortListView) {
         this.owner = sortListView;
     }

     @Override
    public void onClick(View v) {
        owner.context.startActivity(new Intent(owner.context, AddFrendActivity.class));
    }

    final SortListView owner;
}
