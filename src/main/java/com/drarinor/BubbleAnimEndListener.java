/*
 * Finishes one strength tick on the UI thread. When the 200 ms grow-and-fade started by
 * BubbleAnimRunnable ends, it shows the new count and shrinks headerImage back from 1.8x to normal
 * size while fading it in. Nothing happens once the RobTimerThread has been cancelled.
 */
package com.drarinor;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

class BubbleAnimEndListener implements Animation.AnimationListener {
   
   final BubbleAnimRunnable animator;
   
   BubbleAnimEndListener(BubbleAnimRunnable animator) {
      this.animator = animator;
   }
   
   @Override
   public void onAnimationStart(Animation animation) {
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }
   
   @Override
   public void onAnimationEnd(Animation animation) {
      
      try {
         if (this.animator.timer.running) {
            
            // On the last tick the exact sum initial + total is stored in strength, so the
            // remainder dropped by the integer step still appears. Earlier ticks only display
            // current.
            if (this.animator.timer.finished) {
               this.animator.timer.fragment.strength = animator.timer.initial + animator.timer.total;
               this.animator.timer.fragment.showStrength(this.animator.timer.fragment.strength);
            } else {
               this.animator.timer.fragment.showStrength(this.animator.timer.current);
            }
            
            AnimationSet second = new AnimationSet(true);
            second.addAnimation(new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
            second.addAnimation(new AlphaAnimation(0.4f, 1.0f));
            second.setDuration(600);
            second.setInterpolator(new DecelerateInterpolator());
            second.setFillAfter(false);
            
            // Starting this set on the same view replaces the enlarged state that the first
            // animation's fillAfter was holding.
            this.animator.timer.fragment.headerImage.startAnimation(second);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }
}
