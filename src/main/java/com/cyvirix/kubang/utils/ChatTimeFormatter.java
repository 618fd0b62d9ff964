package com.cyvirix.kubang.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Message times: today "HH:mm", yesterday "昨天 HH:mm", earlier this year "M月d日 HH:mm", other
 * years "yyyy年M月d日 HH:mm". formatTime is the short form of conversation lists: today "HH:mm",
 * yesterday "昨天", this year "M月d日", other years "yyyy年M月d日".
 */
public class ChatTimeFormatter {

	public static String formatMessageTime(Date date) {
		return format(date, new Date(), true);
	}

	public static String formatTime(Date date) {
		return format(date, new Date(), false);
	}

	static String format(Date date, Date now, boolean withTime) {
		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime(date);
		Calendar today = Calendar.getInstance();
		today.setTime(now);
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		String time = new SimpleDateFormat("HH:mm").format(date);
		String day;
		if (!dateCal.before(today)) {
			return time;
		} else if (!dateCal.before(yesterday)) {
			day = "昨天";
		} else if (dateCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			day = new SimpleDateFormat("M月d日").format(date);
		} else {
			day = new SimpleDateFormat("yyyy年M月d日").format(date);
		}
		return withTime ? day + " " + time : day;
	}
}
