// Stand-in for the Alipay helper: shows a message dialog with an icon and an OK button.
package com.alipay.android;

import android.app.Activity;
import android.app.AlertDialog;

public class BaseHelper {
	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
