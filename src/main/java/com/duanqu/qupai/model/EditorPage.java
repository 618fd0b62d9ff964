/*
 * Lists the editor pages; JSON parsing turns unknown or null names into FILTER_EFFECT, and ordinal
 * indexes convert in both directions.
 */
package com.duanqu.qupai.model;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum EditorPage {

    FILTER_EFFECT,
    DIY_ANIMATION,
    CAPTION,
    MV,
    AUDIO_MIX;

	@JsonCreator
	public static EditorPage create(String id) {
		EditorPage page;

		try {
			page = valueOf(id);
		} catch (Throwable e) {
			page = FILTER_EFFECT;
		}
		return page;
	}

    /**
     * An index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static EditorPage get(int index) {
        return EditorPage.values()[index];
    }

	public int index() {
		return this.ordinal();
	}
}
