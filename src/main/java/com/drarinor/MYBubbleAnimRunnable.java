/*
 * Runs one power tick on the UI thread for MYRobTimerThread. It adds step to current, then grows
 * backgroundImage to 1.8x and fades it to 0.4 alpha over 200 ms. MYBubbleAnimEndListener then
 * updates the count and plays the shrink-back.
 */
package com.drarinor;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class MYBubbleAnimRunnable implements Runnable {
    
    final MYRobTimerThread timer;
    
    MYBubbleAnimRunnable(MYRobTimerThread timer) {
        this.timer = timer;
    }
    
    @Override
    public void run() {
        // current grows by step on every tick, including the last one, whose shown value the end
        // listener replaces with the exact sum.
        this.timer.current += this.timer.step;
        
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(1.0f, 0.4f));
        set.setDuration(200);
        set.setInterpolator(new AccelerateInterpolator());
        set.setFillAfter(true);
        
        set.setAnimationListener(new MYBubbleAnimEndListener(MYBubbleAnimRunnable.this));
        
        this.timer.fragment.backgroundImage.startAnimation(set);
    }
}
