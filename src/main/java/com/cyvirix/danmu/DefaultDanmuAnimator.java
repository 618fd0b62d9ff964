/*
 * Default animation for one bubble. It adds the view to the pool at wrap-content size. It then
 * moves the view from 35 dp above the pool's bottom to y=0 while fading alpha from 0.5 to 0.7,
 * then fades alpha from 0.3 to 0 over 500 ms. Only the fade-out carries a DanmuAnimatorListener,
 * so runningCount and the view's removal follow that last phase. The removal is posted through
 * mainHandler.
 */
package com.cyvirix.danmu;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyvirix.kubang.utils.AndroidUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class DefaultDanmuAnimator extends DanmuAnimator {
    final AtomicInteger runningCount = new AtomicInteger(0);
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void animate(View view, ViewGroup pool, DanmuItem item) {
        pool.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ObjectAnimator alphaShow = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 0.7f);
        alphaShow.setDuration(2000);
        // pool.getHeight() is read at call time, so the start position depends on the pool already
        // having been laid out.
        ObjectAnimator position = ObjectAnimator.ofFloat(view, "y", (float) (pool.getHeight() - AndroidUtils.dpToPx(35)), 0.0f);
        if (item.getDuration() != null && !item.getDuration().isEmpty()) {
            // A non-integer duration falls back to the default of 5000 ms.
            try {
                // The duration is in seconds, so "8" gives 8000 ms of travel.
                position.setDuration(Integer.parseInt(item.getDuration()) * 1000);
            } catch (NumberFormatException e) {
                position.setDuration(5000);
            }
        } else {
            position.setDuration(5000);
        }
        ObjectAnimator alphaHide = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 0.0f);
        alphaHide.setDuration(500);
        alphaHide.addListener(new DanmuAnimatorListener(this, view, pool));
        AnimatorSet set = new AnimatorSet();
        // The set passes the linear interpolator to all three animators, so the bubble rises at
        // constant speed.
        set.setInterpolator(new LinearInterpolator());
        // Travel and fade-in start together. With a 5000 ms travel, alpha reaches 0.7 at 2000 ms
        // and holds there. When travel ends, alphaHide starts, resets alpha to 0.3 and reaches 0
        // at 5500 ms.
        set.play(position).with(alphaShow);
        set.play(position).before(alphaHide);
        set.start();
    }
}
