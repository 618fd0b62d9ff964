package com.cyvirix.kubang.frends.widget.sortlistview;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：按 GB2312 一级汉字的区位码分段得出每个汉字拼音的首字母（大写），
 * 其它字符原样保留。调用方只取结果的第一个字母来分组排序。
 */
public class CharacterParser {
	private static final int[] BOUNDS = { 45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062,
			49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290 };
	private static final char[] LETTERS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O',
			'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z' };
	private static CharacterParser instance;

	public static CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * 每个汉字换成它拼音的首字母，不在一级汉字表中的字符不变；null 返回空串。
	 */
	public String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		if (text == null) {
			return "";
		}
		Charset gb = Charset.forName("GB2312");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			byte[] b = String.valueOf(c).getBytes(gb);
			if (b.length == 2) {
				int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
				for (int j = 0; j < LETTERS.length; j++) {
					if (code >= BOUNDS[j] && code < BOUNDS[j + 1]) {
						c = LETTERS[j];
						break;
					}
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
