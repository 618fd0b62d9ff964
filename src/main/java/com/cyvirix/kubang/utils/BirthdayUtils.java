package com.cyvirix.kubang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Birthday arithmetic: parsing, whole years and days between dates, constellation (星座). */
public class BirthdayUtils {
	private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
	/** First day of the next sign, per month (January: 水瓶座 from the 20th). */
	private static final int[] SIGN_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

	/** Null when the text is empty or does not match the pattern. */
	public static Date parseDate(String text, String pattern) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date parse(String text, String pattern) {
		return parseDate(text, pattern);
	}

	public static Date reformatDate(String text, String pattern) {
		return parseDate(text, pattern);
	}

	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Whole years from birth to now (the birthday of this year counts once reached). */
	public static int yearsBetween(Date birth, Date now) {
		Calendar birthCal = Calendar.getInstance();
		birthCal.setTime(birth);
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(now);
		int years = nowCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);
		if (nowCal.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH)
				|| (nowCal.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH) && nowCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
			years--;
		}
		return Math.max(years, 0);
	}

	public static int getAge(Date birth, Date now) {
		return yearsBetween(birth, now);
	}

	public static int calculateAge(Date birth, Date now) {
		return yearsBetween(birth, now);
	}

	/** Whole days from one date to the other (negative when the second is earlier). */
	public static int daysBetween(Date from, Date to) {
		return (int) ((to.getTime() - from.getTime()) / (24L * 60 * 60 * 1000));
	}

	public static String getConstellation(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return day < SIGN_START_DAY[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
	}

	public static String getZodiac(Date date) {
		return getConstellation(date);
	}
}
