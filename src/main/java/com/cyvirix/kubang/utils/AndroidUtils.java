/*
 * Static shortcuts around the application singleton, whose context, main-thread id and main
 * Handler back dp conversion, posting, view inflation, resource lookups and main-thread checks.
 */
package com.cyvirix.kubang.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvirix.kubang.KzhuoApplication;

public class AndroidUtils {

	public static Context getContext() {
		return KzhuoApplication.getInstance();
	}

	public static long getMainThreadId(){
		return KzhuoApplication.getMainThreadId();
	}

	/**
	 * Scales by display density and adds 0.5 before truncating, so positive values round to the
	 * nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
	 */
	public static int dpToPx(final int dp) {
		return (int) ((dp * getContext().getResources().getDisplayMetrics().density) + 0.5f);
	}
	
	
	public static int dpToPx(final Context context, final int dp) {
		return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
	}

	public static Handler getHandler() {
		return KzhuoApplication.getMainHandler();
	}

	public static boolean postDelayed2(final Runnable r, final long delayMillis) {
		return getHandler().postDelayed(r, delayMillis);
	}

	public static boolean post2(final Runnable r) {
		return getHandler().post(r);
	}

	public static void removeCallbacks2(final Runnable r) {
		getHandler().removeCallbacks(r);
	}

	public static View inflateView(final int id) {
		// Inflates with the application context and no parent, so the layout params of the XML
		// root are not applied.
		return LayoutInflater.from(getContext()).inflate(id, null);
	}

	public static Resources getResources2() {
		return getContext().getResources();
	}

	public static int getDimensionPixelSize2(final int id) {
		return getResources2().getDimensionPixelSize(id);
	}

	public static Drawable getDrawable2(final int id) {
		return getResources2().getDrawable(id);
	}

	public static int getColor2(final int id) {
		return getResources2().getColor(id);
	}

	public static ColorStateList getColorStateList2(final int id) {
		return getResources2().getColorStateList(id);
	}

	public static boolean isMainThread(){
		// Compares the calling thread's id with the main-thread id stored by the application.
		return (android.os.Process.myTid() == getMainThreadId());
	}
	
	public static void runOnUiThread(Runnable runnable){
		// Runs at once when already on the main thread; otherwise it queues on the main Handler
		// and returns without waiting.
		if(isMainThread()){
			runnable.run();
		}else{
			post2(runnable);
		}
	}
}
