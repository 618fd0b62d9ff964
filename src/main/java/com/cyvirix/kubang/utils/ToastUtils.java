package com.cyvirix.kubang.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvirix.kubang.KzhuoApplication;

/**
 * Short toasts on the application context; a call from a worker thread is posted to the main
 * thread. An empty text shows nothing.
 */
public class ToastUtils {

	public static void show(final String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		final Context context = KzhuoApplication.getInstance();
		if (context == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void show(int resId) {
		Context context = KzhuoApplication.getInstance();
		if (context != null) {
			show(context.getString(resId));
		}
	}

	public static void showToast(String text) {
		show(text);
	}

	public static void showToast(int resId) {
		show(resId);
	}

	public static void showRes(int resId) {
		show(resId);
	}

	public static void showToastRes(int resId) {
		show(resId);
	}

	public static void showTextRes(int resId) {
		show(resId);
	}

	public static void showText(String text) {
		show(text);
	}

	public static void showMessage(String text) {
		show(text);
	}

	public static void showToastMessage(String text) {
		show(text);
	}

	public static void showErrorToast(String text) {
		show(text);
	}

	public static void showSuccess(String text) {
		show(text);
	}

	public static void showSuccessToast(String text) {
		show(text);
	}

	public static void showHint(String text) {
		show(text);
	}
}
