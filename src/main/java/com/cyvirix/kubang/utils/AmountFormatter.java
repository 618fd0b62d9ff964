package com.cyvirix.kubang.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amounts arrive in fen (cents) and are shown in yuan with at most two decimals: "1234" ->
 * "12.34", 250 -> "2.5", 200 -> "2", 5 -> "0.05". A text that is no number shows as "0".
 */
public class AmountFormatter {

	public static String format(String fen) {
		if (TextUtils.isEmpty(fen)) {
			return "0";
		}
		try {
			return format(Double.parseDouble(fen.trim()));
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	public static String format(double fen) {
		return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(new BigDecimal(fen).divide(new BigDecimal(100)));
	}

	public static String formatAmount(String fen) {
		return format(fen);
	}

	public static String formatFen(double fen) {
		return format(fen);
	}

	/** Yuan typed by the user ("12.3") to whole fen ("1230"). */
	public static String yuanToFen(String yuan) {
		return new BigDecimal(yuan.trim()).multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
