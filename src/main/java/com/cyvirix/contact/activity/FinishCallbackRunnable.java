/*
 * Tells the listener that a contact sync has ended, passing null instead of the contacts. The null
 * check runs on the main thread when the post executes, not when it is queued.
 */
package com.cyvirix.contact.activity;

import static com.cyvirix.contact.activity.ContactManager.listener;

class FinishCallbackRunnable implements Runnable {
	
	final EndContactListRunnable runnable;

	FinishCallbackRunnable(EndContactListRunnable runnable){
		this.runnable = runnable;
	}
	
	@Override
	public void run() {
		if (listener != null) {
			listener.onContactsLoaded(null);
		}
	}
}
