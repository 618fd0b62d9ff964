/*
 * Tells the contact listener on the main thread that group parsing failed, using a null list.
 */
package com.cyvirix.contact.activity;

import static com.cyvirix.contact.activity.ContactManager.listener;

class ErrorCallbackRunnable implements Runnable {
	
	final ParseGroupsRunnable parent;

	ErrorCallbackRunnable(ParseGroupsRunnable runnable){
		this.parent = runnable;
	}
	
	@Override
	public void run() {
		listener.onContactsLoaded(null);
	}
}
