/*
 * Delivers the friends collected during a refresh to the listener on the main thread, then clears
 * the flag array shared with the posting SaveContactsRunnable.
 */
package com.cyvirix.contact.activity;

import static com.cyvirix.contact.activity.ContactManager.friendContacts;
import static com.cyvirix.contact.activity.ContactManager.listener;

class NotifyResultRunnable implements Runnable {
	
	final SaveContactsRunnable parent;
	final boolean[] resultFlag;
	
	NotifyResultRunnable(SaveContactsRunnable runnable, boolean[] flag){
		this.parent = runnable;
		this.resultFlag = flag;
	}
	
	@Override
	public void run() {
		// The list is read from the shared static field when run() executes, so whatever
		// friendContacts holds at that moment is delivered.
		listener.onContactsLoaded(friendContacts);
		resultFlag[0] = false;
	}
}
