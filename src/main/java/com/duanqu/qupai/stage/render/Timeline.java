/*
 * Top-level render description: output size, time scale and step, duration, pixel format (NV12
 * unless set to RGBA) and the root actor.
 */
package com.duanqu.qupai.stage.render;

/**
 * Timeline
 */
public class Timeline {

    public static final String FORMAT_RGBA = "rgba";
    public static final String FORMAT_NV12 = "nv12";

    public int width;
    public int height;

    public int timeScale;
    public int timeStep;
    public long duration;

    public String format = FORMAT_NV12;

    public Actor root;


    public Actor findActor(String name) {
        // With no root set, lookup returns null instead of throwing.
        return root == null? null : root.findActor(name);
    }


}
