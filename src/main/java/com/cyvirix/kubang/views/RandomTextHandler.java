/*
 * Drives the rolling-digit effect of a RandomTextView. Message 1 fills every digit view with a
 * random digit. Message -1 restores each view's final text from its tag and, if a finish listener
 * is set, posts a RandomTextTick 160 ms later. Any other message is ignored.
 */
package com.cyvirix.kubang.views;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

class RandomTextHandler extends Handler{

    final RandomTextView view;

    RandomTextHandler(RandomTextView view) {
        this.view=view;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch(msg.what){
            case 1:
                for(TextView textView:view.digitViews){
                    // Math.random() is below 1, so the cast yields a digit from 0 to 9.
                    textView.setText(""+(int)(Math.random()*10));
                }
                break;
            case -1:
                for(TextView textView:view.digitViews){
                    // Each digit view's tag holds its final text and must not be null here.
                    textView.setText(textView.getTag().toString());
                }
                if(view.finishListener!=null){
                    postDelayed(new RandomTextTick(this),160);
                }
                break;
            default:
                break;
        }
        super.dispatchMessage(msg);
    }

}
