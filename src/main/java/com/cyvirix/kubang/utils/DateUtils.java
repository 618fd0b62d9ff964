package com.cyvirix.kubang.utils;

import java.util.Date;

/** Age, constellation and post times as shown in lists. */
public class DateUtils {

	/** Age in whole years, as text. */
	public static String formatDate(Date birthday) {
		return String.valueOf(BirthdayUtils.yearsBetween(birthday, new Date()));
	}

	public static String formatBirthday(Date birthday) {
		return formatDate(birthday);
	}

	/** Constellation of the birthday. */
	public static String formatDay(Date birthday) {
		return BirthdayUtils.getConstellation(birthday);
	}

	public static String getZodiac(Date birthday) {
		return BirthdayUtils.getConstellation(birthday);
	}

	/** A "yyyy-MM-dd HH:mm:ss" post time as chat times are shown; the text itself when unparsable. */
	public static String formatPostTime(String postTime) {
		Date date = BirthdayUtils.parseDate(postTime, "yyyy-MM-dd HH:mm:ss");
		return date == null ? postTime : ChatTimeFormatter.formatMessageTime(date);
	}
}
