/*
 * Clears the stored contact list on the serial executor by dropping the "hxusers" table and
 * marking the sync as not done. It stores AppConfig.environmentMode under contact_page_no.
 */
package com.cyvirix.contact.activity;

import android.content.Context;

import com.cyvirix.database.DatabaseHelper;
import com.cyvirix.kubang.prefs.AppPrefs;
import com.cyvirix.kubang.utils.AppConfig;

final class ResetContactsRunnable implements Runnable {
	final Context context;
	
	ResetContactsRunnable(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		DatabaseHelper.getInstance().dropTable("hxusers");
		AppPrefs.putBoolean(context, "init_contact_success", false);
		AppPrefs.putInt(context, "contact_page_no", AppConfig.environmentMode);
	}
}
