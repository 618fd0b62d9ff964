package com.duanqu.qupai.stage.template;

public class AnimationFrame {

    // normalized, use frame rate to decode to seconds
    public float t;       //normalized in frame rate

    // scale
    public float w;
    public float h;
    // center
    public float cx;
    public float cy;
    // offset
    public float fx;
    public float fy;
    // pivot
    public float x;
    public float y;
    // rotation
    public float a;
    /**
     * Opacity on a 0 to 100 scale. Any value under 100 marks the whole track translucent.
     */
    public float alpha = 100;
    public String filter;

    // fit size
    public float fw;
    public float fh;

    public String track;

    /**
     * Uses exact float equality, so 0.9999 for w fails. On a 480 by 480 canvas, centre and pivot
     * must each be exactly 240.
     */
    public boolean isTrivial(float width, float height) {

        return a==0 &&
                fx==0 &&
                fy==0 &&
                w==1 &&
                h==1 &&
                fw==width &&
                fh==height &&
                cy==height/2f &&
                cx==width/2f &&
                y==height/2f &&
                x==width/2f;
    }
}
