/*
 * Pauses carousel auto-cycling while the user touches it. Lifting the finger schedules the next
 * turn, and every other action stops the cycle.
 */
package com.drarinor;

import android.view.MotionEvent;
import android.view.View;

class ImageCycleTouchListener implements View.OnTouchListener {
   
   final ImageCycleView view;
   
   ImageCycleTouchListener(ImageCycleView view) {
      this.view = view;
   }
   
   @Override
   public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
         view.scheduleNext();
         break;
      default:
         view.stopCycle();
         break;
      }
      // Returning false leaves the event to the pager, so manual swipes still work.
      return false;
   }
}
