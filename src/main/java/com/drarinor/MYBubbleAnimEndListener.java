/*
 * Finishes one power tick for MYRobTimerThread on the UI thread. After MYBubbleAnimRunnable's 200
 * ms grow-and-fade of backgroundImage ends, it updates the power count display and plays a 600 ms
 * shrink back from 1.8x to normal size with a fade-in. A cancelled timer skips both the count
 * update and the shrink-back.
 */
package com.drarinor;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

class MYBubbleAnimEndListener implements Animation.AnimationListener {
    
    final MYBubbleAnimRunnable animator;
    
    MYBubbleAnimEndListener(MYBubbleAnimRunnable animator) {
        this.animator = animator;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {}
    
    @Override
    public void onAnimationRepeat(Animation animation) {}
    
    @Override
    public void onAnimationEnd(Animation animation) {
        
        try {
            // running is read here, when the animation ends, so a cancel that comes between a tick
            // being posted and its animation ending still suppresses the update.
            if (this.animator.timer.running) {
                
                if (this.animator.timer.finished) {
                    // The last tick replaces remainCount with initial + total, so the integer
                    // step loses nothing. With initial 5 and total 37, the ticks show 8, 11 … 32,
                    // then 42.
                    this.animator.timer.fragment.remainCount = animator.timer.initial + animator.timer.total;
                    this.animator.timer.fragment.setPowerCount(this.animator.timer.fragment.remainCount);
                } else {
                    // Earlier ticks change only the display. remainCount stays as it was until
                    // the last tick.
                    this.animator.timer.fragment.setPowerCount(this.animator.timer.current);
                }
                
                AnimationSet second = new AnimationSet(true);
                second.addAnimation(new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f));
                second.addAnimation(new AlphaAnimation(0.4f, 1.0f));
                second.setDuration(600);
                second.setInterpolator(new DecelerateInterpolator());
                second.setFillAfter(false);
                
                // Starting this set replaces the enlarged state that the first animation's
                // fillAfter was holding.
                this.animator.timer.fragment.backgroundImage.startAnimation(second);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
