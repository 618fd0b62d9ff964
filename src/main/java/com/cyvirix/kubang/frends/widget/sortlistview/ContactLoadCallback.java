/*
 * Receives a contact page from ContactManager and rebuilds the SortListView three owners up. The
 * refresh indicator and dialog are cleared first; then the list is replaced, or reloaded on a null
 * result.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import com.cyvirix.contact.activity.ContactListListener;
import com.cyvirix.kubang.activity.BaseActivity;
import com.cyvirix.kubang.activity.BaseFragmentActivity;
import com.cyvirix.kubang.frends.bean.Friend;

import java.util.List;

 class ContactLoadCallback implements ContactListListener<Friend> {
     ContactLoadCallback(ContactLoadRunnable runnable) {
         owner = runnable;
     }

     @Override
    public void onContactsLoaded(List<Friend> conList) {
        owner.owner.owner.listView.stopRefresh();
        if (owner.owner.context instanceof BaseFragmentActivity) ((BaseFragmentActivity) owner.owner.context).dismissProgressDialog();
        else ((BaseActivity) owner.owner.context).dismissProgressDialog();
        if (conList != null) {
            // resetState sets pageIndex to 1 when contacts exists, so the increment leaves it at 2
            // after a fresh load, and allContacts then aliases the same list.
            owner.owner.owner.resetState();
            owner.owner.owner.pageIndex += 1;
            owner.owner.owner.contacts.addAll(conList);
            owner.owner.owner.allContacts = owner.owner.owner.contacts;
            owner.owner.owner.refreshList();
        } else {
            owner.owner.owner.reload();
        }
    }

    final ContactLoadRunnable owner;
}
