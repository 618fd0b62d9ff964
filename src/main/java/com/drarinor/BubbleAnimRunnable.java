/*
 * Runs one strength tick on the UI thread for RobTimerThread. It adds step to current, then grows
 * headerImage to 1.8x and fades it to 0.4 alpha over 200 ms. BubbleAnimEndListener then shows the
 * count and plays the shrink-back.
 */
package com.drarinor;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class BubbleAnimRunnable implements Runnable {
   
   final RobTimerThread timer;
   
   BubbleAnimRunnable(RobTimerThread timer) {
      this.timer = timer;
   }
   
   @Override
   public void run() {
      this.timer.current += this.timer.step;
      
      AnimationSet set = new AnimationSet(true);
      set.addAnimation(new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
      set.addAnimation(new AlphaAnimation(1.0f, 0.4f));
      set.setDuration(200);
      set.setInterpolator(new AccelerateInterpolator());
      // fillAfter keeps the image enlarged and faded until the end listener starts the
      // shrink-back.
      set.setFillAfter(true);
      
      set.setAnimationListener(new BubbleAnimEndListener(BubbleAnimRunnable.this));
      
      this.timer.fragment.headerImage.startAnimation(set);
   }
}
