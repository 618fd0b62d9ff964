/*
 * Holds start and end times, in and out points and a stretch flag for one remapping entry.
 */
package com.duanqu.qupai.stage.render;

/**
 * TimeKey
 */
public class TimeKey {

    public double endTime;

    public double startTime;

    public double inPoint;

    public double outPoint;

    public boolean stretch;

}
