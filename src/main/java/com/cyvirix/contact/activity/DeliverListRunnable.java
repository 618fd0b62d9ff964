/*
 * Hands the parsed group list to the contact listener on the main thread. The list is null when
 * the server returned a non-"000" code or no code.
 */
package com.cyvirix.contact.activity;

import static com.cyvirix.contact.activity.ContactManager.listener;

import java.util.List;

class DeliverListRunnable implements Runnable {
	
	final ParseGroupsRunnable parent;
	final List list;

	DeliverListRunnable(ParseGroupsRunnable runnable, List list) {
		this.parent = runnable;
		this.list = list;
	}

	@Override
	public void run() {
		listener.onContactsLoaded(list);
	}
}
