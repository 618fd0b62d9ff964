package com.cyvirix.kzhuopay.bindcard.view;

/**
 * Callback that gets an offset as both a percentage and a Y value.
 */
public interface OnOffsetChangedListener
{
	void onOffsetChanged(float offsetPercent, float offsetY);
}
