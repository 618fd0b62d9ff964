/*
 * Counts the fragment's remainCount up by total in at most ten ticks, 300 ms apart, on a
 * background thread. Each tick is posted to the UI thread as an MYBubbleAnimRunnable.
 */
package com.drarinor;

import android.os.SystemClock;

/**
 * Same ticking as RobTimerThread, but it counts remainCount and animates backgroundImage.
 */
public class MYRobTimerThread extends Thread {
    
    public int total;
    public int current;
    public int step;
    public int stepCount;
    public int initial;
    /**
     * Cleared by cancel from another thread. The loop reads it only before each sleep, so a tick
     * whose sleep was under way is still posted, and the end listener checks it again.
     */
    volatile boolean running = true;
    public boolean finished = false;
    
    final MYDrariNorFragment fragment;
    
    public MYRobTimerThread(MYDrariNorFragment fragment, int total) {
        this.fragment = fragment;
        this.total = total;
        this.current = fragment.remainCount;
        this.initial = fragment.remainCount;
    }
    
    public void cancel() {
        this.running = false;
    }
    
    @Override
    public void run() {
        try {
            
            // total / 10 is integer division: 37 gives step 3 over ten ticks, 7 gives step 1 over
            // seven ticks, and 0 or less gives no ticks.
            if (this.total >= 10) {
                this.step = (int) Math.floor(this.total / 10);
                this.stepCount = 10;
            } else {
                this.step = 1;
                this.stepCount = total;
            }
            
            for (int count = 0; count < this.stepCount; ++count) {
                if (!this.running)
                    break;
                
                SystemClock.sleep(300);
                
                if (count == (this.stepCount - 1))
                    this.finished = true;
                this.fragment.getActivity().runOnUiThread(new MYBubbleAnimRunnable(MYRobTimerThread.this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
