/*
 * Saves one page of contacts on the serial executor. Each contact is inserted into the database
 * and added to the allContacts accumulator used by EndContactListRunnable. During a refresh on a
 * type-3 screen it also collects contacts with attention type 2, and it posts them to the listener
 * once it has enough or the last page arrives.
 */
package com.cyvirix.contact.activity;

import static com.cyvirix.contact.activity.ContactManager.*;

import android.content.Context;

import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.api.ContactBase;
import com.cyvirix.kubang.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

final class SaveContactsRunnable implements Runnable {
	final Context context;
	final int pageNo;
	final List contacts;
	final int pageSize;

	SaveContactsRunnable(Context context, int pageNo, List data, int pageSize) {
		this.context = context;
		this.pageNo = pageNo;
		this.contacts = data;
		this.pageSize = pageSize;
	}

	public void run() {
		final boolean[] resultFlag = {false};
		// The sync is marked incomplete and the current page recorded before any insert, so an
		// interrupted sync leaves init_contact_success false.
		AppPrefs.putBoolean(context, "init_contact_success", false);
		AppPrefs.putInt(context, "contact_page_no", pageNo);
		if (contacts != null) {
			if(refreshing && friendContacts == null){
				friendContacts = new ArrayList<ContactBase>();
			}
			for (Object object : contacts) {
				ContactBase contact = (ContactBase)object;
				// Collection happens only for type-3 screens. On a type-2 refresh the first page
				// was already delivered by ContactRequestCallback.
				if (refreshing && pageType == 3) {
					if (2 == contact.getAttentionType()){
						friendContacts.add(contact);
					}
				}
				if(allContacts == null){
					allContacts = new ArrayList<ContactBase>();
				}
				DatabaseHelper.getInstance().insertUser(contact);
				allContacts.add(contact);
			}
			// A page shorter than pageSize is the last one, so whatever has been collected is
			// delivered. For example, with pageSize 20, a final page of 7 rows delivers.
			if (refreshing && contacts.size() < pageSize && listener != null){
				refreshing = false;
				resultFlag[0] = true;
			} else if(friendContacts != null && refreshing && contacts.size() >= pageSize && friendContacts.size() >= pageSize && listener != null){
				refreshing = false;
				resultFlag[0] = true;
			} 
			if (resultFlag[0]) {
				KzhuoApplication.getMainHandler().post(new NotifyResultRunnable(this, resultFlag));
				// Clearing the field and refreshing means later pages of the same sync neither
				// collect nor deliver again.
				friendContacts = null;
			}
		}
	}
}
