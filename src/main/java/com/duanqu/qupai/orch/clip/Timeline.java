/*
 * Timeline with a duration, a sample rate and a clip list that addClip creates on its first call.
 */
package com.duanqu.qupai.orch.clip;

import java.util.ArrayList;

public class Timeline {
    public long duration;
    public int sampleRate;
    public ArrayList<Clip> vClip;

    public void addClip(Clip clip) {
        if(vClip == null) {
            vClip = new ArrayList<Clip>();
        }
        vClip.add(clip);
    }
}
