/*
 * Copies plain text to the system clipboard, through either the old or the newer clipboard API.
 */
package com.cyvirix.chat.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;

public class ClipboardUtils {
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context,String text) {
		// The deprecated android.text ClipboardManager is used so this works on API levels below
		// 11.
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}
	
	/**
	 * ClipData needs API 11, so callers must check the level before choosing this method.
	 */
	@TargetApi(11)
	public static void copyToClipboardApi11(Context context,String text) {
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(null, text);
		clipboard.setPrimaryClip(clip);
	}
}
