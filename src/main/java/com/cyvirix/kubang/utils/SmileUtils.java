package com.cyvirix.kubang.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expressions: each field ee_N (read by name through reflection by the expression pickers) is the
 * text sent for the expression; getSmiledText shows it as the drawable named ee_N.
 */
public class SmileUtils {
	public static final String ee_1 = "[ee_1]";
	public static final String ee_2 = "[ee_2]";
	public static final String ee_3 = "[ee_3]";
	public static final String ee_4 = "[ee_4]";
	public static final String ee_5 = "[ee_5]";
	public static final String ee_6 = "[ee_6]";
	public static final String ee_7 = "[ee_7]";
	public static final String ee_8 = "[ee_8]";
	public static final String ee_9 = "[ee_9]";
	public static final String ee_10 = "[ee_10]";
	public static final String ee_11 = "[ee_11]";
	public static final String ee_12 = "[ee_12]";
	public static final String ee_13 = "[ee_13]";
	public static final String ee_14 = "[ee_14]";
	public static final String ee_15 = "[ee_15]";
	public static final String ee_16 = "[ee_16]";
	public static final String ee_17 = "[ee_17]";
	public static final String ee_18 = "[ee_18]";
	public static final String ee_19 = "[ee_19]";
	public static final String ee_20 = "[ee_20]";
	public static final String ee_21 = "[ee_21]";
	public static final String ee_22 = "[ee_22]";
	public static final String ee_23 = "[ee_23]";
	public static final String ee_24 = "[ee_24]";
	public static final String ee_25 = "[ee_25]";
	public static final String ee_26 = "[ee_26]";
	public static final String ee_27 = "[ee_27]";
	public static final String ee_28 = "[ee_28]";
	public static final String ee_29 = "[ee_29]";
	public static final String ee_30 = "[ee_30]";
	public static final String ee_31 = "[ee_31]";
	public static final String ee_32 = "[ee_32]";
	public static final String ee_33 = "[ee_33]";
	public static final String ee_34 = "[ee_34]";
	public static final String ee_35 = "[ee_35]";

	private static final Pattern CODE = Pattern.compile("\\[ee_([0-9]{1,2})\\]");
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	public static boolean containsKey(String key) {
		Matcher matcher = CODE.matcher(key == null ? "" : key);
		if (!matcher.find()) {
			return false;
		}
		int number = Integer.parseInt(matcher.group(1));
		return number >= 1 && number <= 35;
	}

	/** Puts an image span over each expression code that has a drawable; true when any was put. */
	public static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		Matcher matcher = CODE.matcher(spannable);
		while (matcher.find()) {
			if (!containsKey(matcher.group())) {
				continue;
			}
			int resId = context.getResources().getIdentifier("ee_" + matcher.group(1), "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			boolean set = true;
			for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
				if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
					spannable.removeSpan(span);
				} else {
					set = false;
					break;
				}
			}
			if (set) {
				hasChanges = true;
				spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return hasChanges;
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
		addSmiles(context, spannable);
		return spannable;
	}
}
