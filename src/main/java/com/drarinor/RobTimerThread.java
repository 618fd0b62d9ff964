/*
 * Counts TTDrariNorFragment's strength up by total on a background thread. It sleeps 300 ms before
 * each of at most ten ticks and posts each one to the UI thread as a BubbleAnimRunnable, which
 * adds step to current and animates headerImage.
 */
package com.drarinor;

import android.os.SystemClock;

public class RobTimerThread extends Thread {
   
   public int total;
   public int current;
   public int step;
   public int stepCount;
   public int initial;
   volatile boolean running = true;
   public boolean finished = false;
   
   final TTDrariNorFragment fragment;
   
   public RobTimerThread(TTDrariNorFragment fragment, int total) {
      this.fragment = fragment;
      this.total = total;
      this.current = fragment.strength;
      this.initial = fragment.strength;
   }
   
   public void cancel() {
      this.running = false;
   }
   
   @Override
   public void run() {
      try {
         
         if (this.total >= 10) {
            // Integer division: total 25 gives step 2 over ten ticks, which leaves 5 that the last
            // tick makes up by showing initial + total.
            this.step = (int) Math.floor(this.total / 10);
            this.stepCount = 10;
         } else {
            this.step = 1;
            this.stepCount = total;
         }
         
         for (int count = 0; count < this.stepCount; ++count) {
            if (!this.running) break;
            
            SystemClock.sleep(300);
            
            // finished is set before the last tick is posted, so that tick's end listener shows
            // the exact sum.
            if (count == (this.stepCount - 1))
               this.finished = true;
            
            this.fragment.getActivity().runOnUiThread(new BubbleAnimRunnable(RobTimerThread.this));
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
