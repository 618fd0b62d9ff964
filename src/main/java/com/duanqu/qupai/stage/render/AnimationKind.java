/*
 * Enumerates animation kinds, with PropertyAnimation as the sole constant.
 */
package com.duanqu.qupai.stage.render;

/**
 * AnimationKind
 */

public enum AnimationKind {
	PropertyAnimation,

	;
}
