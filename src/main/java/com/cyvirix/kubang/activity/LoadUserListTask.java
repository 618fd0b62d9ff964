package com.cyvirix.kubang.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.SimpleCursorAdapter;

import com.cyvirix.database.DatabaseHelper;

/**
 * Reads the stored super users (table Superlist) and shows them in the activity's list.
 */
class LoadUserListTask extends AsyncTask<String, Integer, Cursor> {

	final EnvironmentSetUserOrPositionActivity activity;

	LoadUserListTask(EnvironmentSetUserOrPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Cursor doInBackground(String... params) {
		try {
			if (activity.database == null) {
				activity.database = DatabaseHelper.getInstance().getReadableDatabase();
			}
			// SimpleCursorAdapter needs an _id column.
			return activity.database.rawQuery("SELECT rowid AS _id, * FROM Superlist", null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Cursor result) {
		if (result == null) {
			return;
		}
		if (activity.cursor != null) {
			activity.cursor.close();
		}
		activity.cursor = result;
		activity.arrayAdapter = new SimpleCursorAdapter(activity, android.R.layout.simple_list_item_2, result,
				new String[]{"username", "userid"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
		activity.user_listview.setAdapter(activity.arrayAdapter);
	}
}
