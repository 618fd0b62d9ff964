/*
 * Blend modes that a VideoView2 or RenderPass can select.
 */
package com.duanqu.qupai.stage.render;

/**
 * VideoView的BlendMode
 */

public enum BlendMode {

    REPLACE,

    ASSOCIATED_ALPHA,

    UNASSOCIATED_ALPHA,

    UNASSOCIATED_ALPHA_MERGE,

    ADD,
    SCREEN,

    ;
}
