/*
 * A LinearLayout that an outside search bar can resize and shift. While a positive height is
 * stored, measurement is forced to exactly that height. While layout is enabled, each layout pass
 * first moves this view so its top sits at the stored baseline. The SearchLayoutHost setters only
 * store values, and measure and layout read them.
 */
package com.cyvirix.kubang.frends.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvirix.kubang.utils.LogUtils;

public class AnimationLinearLayout extends LinearLayout implements SearchLayoutHost{
    private int measuredHeight;
    private float baseLine;
    private boolean layoutEnabled;
    private boolean searchFlag;

    public AnimationLinearLayout(Context context) {
        super(context);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero or less means no override, so normal measurement applies. A positive value replaces
        // the parent's spec with an EXACTLY spec: for example, 520 gives the children exactly 520
        // pixels.
        if(measuredHeight > 0){
            setMeasuredDimension(widthMeasureSpec, measuredHeight);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //模拟布局
        if(layoutEnabled) {
            // The flag is cleared around the call because layout() can lead back into onLayout.
            // With the flag off, that nested pass skips this block instead of recursing, and the
            // flag is set again afterwards.
            layoutEnabled = false;
            layout(0, (int) baseLine, r, b);
            layoutEnabled = true;
            LogUtils.log("animationLinearLayout.onLayout");
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setMeasuredHeight(int height){
        measuredHeight = height;
    }

    @Override
    public void setLayout(boolean layout) {
        layoutEnabled = layout;
    }

    @Override
    public void setBaseLine(float baseLine) {
        this.baseLine = baseLine;
    }

    @Override
    public void setSearchFlag(boolean searchFlag) {
        this.searchFlag = searchFlag;
    }
}
