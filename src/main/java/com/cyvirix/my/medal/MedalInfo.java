package com.cyvirix.my.medal;

import android.content.Context;

/**
 * One medal: the name of its drawable and whether it is drawn as a small medal.
 */
public class MedalInfo {
	public boolean isSmallMedal;
	public String drawableName;

	public int getDrawableRes(Context context) {
		return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
	}
}
