package com.cyvirix.kubang.utils;

/** Older name of AmountFormatter kept by some screens. */
public class MoneyFormatUtils extends AmountFormatter {

	public static String formatMoney(String fen) {
		return format(fen);
	}

	public static String formatMoney(double fen) {
		return format(fen);
	}
}
