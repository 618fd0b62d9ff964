/*
 * Shows a progress bar inflated from a layout, with a centered "progress/max" label on top and a
 * default maximum of 5. setProgress clamps negatives to zero and updates both the bar and the
 * label. setMax with a new value discards both children and rebuilds them. The layout and draw
 * overrides only delegate to the superclass.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;

public class PowerProgressBar extends RelativeLayout {

    private AnimationProgressBar progressBar;
    private TextView label;

    /**
     * Public, so assigning it directly skips the rebuild and the bar's setMax that setMax
     * performs.
     */
    public int max = 5;
    public int progress = 0;

    public PowerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        buildViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void buildViews() {
        removeAllViews();
        // The root of the power_progress_bg layout must be an AnimationProgressBar, or this cast
        // throws ClassCastException.
        progressBar = (AnimationProgressBar) View.inflate(getContext(), R.layout.power_progress_bg, null);
        LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setMax(max);
        addView(progressBar, params);

        label = new TextView(getContext());
        label.setTextSize(12);
        label.setTextColor(0xff353535);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(label, labelParams);

    }

    public void setProgress(int progress) {
        applyProgress(progress);
    }

    public void setMax(int max) {
        if (max != this.max) {
            this.max = max;
            // The rebuilt bar and label start empty and show the stored progress only after the
            // next setProgress call.
            removeAllViews();
            buildViews();
        }

    }

    private void applyProgress(int progress) {
        // With max 5, setProgress(-2) stores 0 and shows "0/5". There is no upper clamp here, so 7
        // shows "7/5".
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        progressBar.setProgress(progress);
        if (label != null) {
            label.setText(this.progress + "/" + this.max);
        }
    }

}
