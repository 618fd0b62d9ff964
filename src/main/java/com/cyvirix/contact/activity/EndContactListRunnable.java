/*
 * Ends a contact sync on the serial executor. It gives contacts sort letters, rewrites the
 * "hxusers" table in letter order, marks the sync complete in memory and in preferences, and then
 * tells the listener on the main thread. The completion flags and callback run even if sorting or
 * database work throws.
 */
package com.cyvirix.contact.activity;

import static com.cyvirix.contact.activity.ContactManager.*;

import android.content.Context;

import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.KzhuoApplication;
import com.cyvirix.kubang.frends.widget.sortlistview.LetterComparator;
import com.cyvirix.kubang.api.ContactBase;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.LogUtils;

import java.util.Collections;

final class EndContactListRunnable implements Runnable {
	final Context context;
	final int pageNo;

	EndContactListRunnable(Context context, int pageNo) {
		this.context = context;
		this.pageNo = pageNo;
	}

	public void run() {
		try {
			// A refresh still active at the end had not delivered early, so the partial friend
			// list is dropped.
			if(refreshing){
				friendContacts = null;
			}
			if (allContacts != null) {
				assignSortLetters(allContacts);
				Collections.sort(allContacts, new LetterComparator());
				// Each contact was already inserted page by page. Dropping the table and
				// re-inserting the sorted list leaves the rows in letter order.
				DatabaseHelper.getInstance().dropTable("hxusers");
				for (ContactBase contact : allContacts) {
					DatabaseHelper.getInstance().insertUser(contact);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("ContactManager.endContactList." + e.getMessage());
		}
		// Reached even after an exception above, so a failed rewrite still counts as an
		// initialized sync.
		initialized = true;
		AppPrefs.putBoolean(context, "init_contact_success", true);
		AppPrefs.putInt(context, "contact_page_no", pageNo);
		KzhuoApplication.getMainHandler().post(new FinishCallbackRunnable(this));
		// Cleared only after the callback is posted, so the next sync starts with an empty
		// accumulator.
		allContacts = null;
	}
}
