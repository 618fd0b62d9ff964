package com.cyvirix.kzhuopay.bindcard.view;

/**
 * 安全键盘的按键：数字键显示的文字就是它的值，删除键没有值。
 */
public enum KeyboardKey
{
	KEY_0("0"), KEY_1("1"), KEY_2("2"), KEY_3("3"), KEY_4("4"), KEY_5("5"), KEY_6("6"), KEY_7("7"), KEY_8("8"), KEY_9("9"), KEY_DELETE("");

	private final String value;

	KeyboardKey(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
