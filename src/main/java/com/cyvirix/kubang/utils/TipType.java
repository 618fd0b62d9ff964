package com.cyvirix.kubang.utils;

/** Older name of the RedTipType constants. */
public class TipType {
	public static final RedTipType GROUPREQUEST = RedTipType.GROUPREQUEST;
}
