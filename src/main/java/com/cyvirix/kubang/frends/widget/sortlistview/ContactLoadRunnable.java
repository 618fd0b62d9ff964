/*
 * Delayed refresh step that asks ContactManager for page 1 with pageSize entries and then
 * registers a ContactLoadCallback as its listener.
 */
package com.cyvirix.kubang.frends.widget.sortlistview;

import com.cyvirix.contact.activity.ContactManager;

 class ContactLoadRunnable implements Runnable {
     ContactLoadRunnable(RefreshLoadListener listener) {
         owner = listener;
     }

     @Override
    public void run() {
        ContactManager.fetchPage(owner.context, 1, SortListView.pageSize, 4);
        ContactManager.listener = new ContactLoadCallback(this);
    }

    final RefreshLoadListener owner;
}
