/*
 * A freeze keyframe with a frame-based time t, a freeze flag and an ft value.
 */
package com.duanqu.qupai.stage.template;

public class FreezeFrame {
    public float t;
    public boolean freeze;
    public float ft;
}
