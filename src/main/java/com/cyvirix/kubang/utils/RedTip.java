package com.cyvirix.kubang.utils;

/** Older name of the RedTipType constants. */
public class RedTip {
	public static final RedTipType SIDEMENUBTN = RedTipType.SIDEMENUBTN;
	public static final RedTipType taskCenter = RedTipType.taskCenter;
}
