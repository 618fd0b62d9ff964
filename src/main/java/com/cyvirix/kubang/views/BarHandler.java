/*
 * Each message handled on this handler's thread advances the secondary progress animation of the
 * bar it was built with.
 */
package com.cyvirix.kubang.views;

import android.os.Handler;
import android.os.Message;

class BarHandler extends Handler
{
    
    final AnimationProgressBar bar;
    
    BarHandler(AnimationProgressBar bar)
    {
        super();
        this.bar = bar;
    }

    
    @Override
    public void handleMessage(Message message)
    {
        bar.animateSecondaryProgress();
        super.handleMessage(message);
    }
}
