/*
 * An ArrayList of TimeKey entries, built up by addKey in call order.
 */
package com.duanqu.qupai.stage.render;

import java.util.ArrayList;

/**
 * TimeRemapper
 */
public class TimeRemapper extends ArrayList<TimeKey> {

    public void addKey(double start, double end, float in, float out, boolean stretch){

        TimeKey key = new TimeKey();

        key.startTime   = start;
        key.endTime     = end;
        // in and out arrive as float and are widened to double, so they keep only float precision;
        // 0.1f becomes about 0.10000000149.
        key.inPoint     = in;
        key.outPoint    = out;
        key.stretch     = stretch;

        add(key);
    }


}
