/*
 * The UI modes stored in a project's config; unknown or null names parse as RECORDER.
 */
package com.duanqu.qupai.model;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum UIMode {

	RECORDER,
	EDITOR,
	Live,
	Photo;

	@JsonCreator
	public static UIMode create(String id) {
		UIMode Mode;

		try {
			Mode = valueOf(id);
		} catch (Throwable e) {
			Mode = RECORDER;
		}
		return Mode;
	}
}
