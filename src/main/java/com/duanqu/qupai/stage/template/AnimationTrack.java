/*
 * Turns one track's keyframes into an array and derives its settings. It computes the time span in
 * seconds from the first and last frame times, takes the filter from the first frame, and marks
 * the track translucent if any frame has alpha below 100. The list must not be empty.
 */
package com.duanqu.qupai.stage.template;

import java.util.ArrayList;

public class AnimationTrack {

    public final String filter;
    public final AnimationFrame[] frames;
    public final double inPoint;
    public final double outPoint;
    public final boolean translucent;

    public AnimationTrack(ArrayList<AnimationFrame> frames) {
        this.frames = frames.toArray(new AnimationFrame[0]);

        this.translucent = isTranslucent(this.frames);
        this.inPoint     = this.frames[0].t / (float) Animation2.FRAME_RATE;
        // Adding one frame makes the last keyframe count in the span: t from 15 to 44 at 30 fps
        // gives inPoint 0.5 and outPoint 1.5.
        this.outPoint    = (this.frames[frames.size() - 1].t + 1) / (float) Animation2.FRAME_RATE;

        this.filter = this.frames[0].filter;
    }

    private static boolean isTranslucent(AnimationFrame[] frames) {
        boolean result = false;
        for (AnimationFrame frame : frames) {
            if (frame.alpha < 100) {
                result = true;
                break;
            }
        }
        return result;
    }
}
