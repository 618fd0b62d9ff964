/*
 * Skin smoothing settings with fixed defaults. Only level and radius carry JSON annotations, and
 * the two-argument constructor sets just those two, leaving skin tones and sigma unchanged.
 */
package com.duanqu.qupai.stage.template;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SkinSmoothParam {

    @JsonProperty
    public int level = 7;

    public float skinRed = 127f/255f;
    public float skinBlue = 140f/255f;
    public float sigma = 2.0f;

    @JsonProperty
    public int radius;

    public SkinSmoothParam(){
        //default Constructor
    }
    public SkinSmoothParam(int level, int radius){
        this.level = level;
        this.radius = radius;
    }
}
