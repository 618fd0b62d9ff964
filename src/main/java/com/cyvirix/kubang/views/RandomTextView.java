package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 自定义
 *
 */
public class RandomTextView extends LinearLayout {

    /**
     * 刷新频率
     */
    private final int fps = 30;

    /**
     * 动画时间
     */
    private long animationDuration = 1600;

    /**
     * 每帧自增量
     */
    float increment;

    /**
     * 自增完成的帧数
     */
    private int totalFrames = (int) (animationDuration / 1000 * fps);

    /**
     * 当前帧
     */
    float progress = 0;

    /**
     * handler对象
     */
    private Handler handler;

    /**
     * 动画插入器
     */
    private Interpolator interpolator;

    /**
     * 文本颜色
     */
    private int textColor = Color.BLACK;

    /**
     * 文本大小，sp单位
     */
    private int textSize = 25;

    OnRandomFinishListener finishListener;

    /**
     * 当前显示的数字区域
     */
    ArrayList<TextView> digitViews;

    public RandomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the defaults, 1600 / 1000 is 1 because the division is on longs, so totalFrames is
        // 1 * 30 = 30 and increment is 1/30. setAnimationDuration does not recompute either value.
        increment = 1.0F / (totalFrames);
        init();
    }

    private void init() {
        handler = new RandomTextHandler(this);
        interpolator = new AccelerateInterpolator();
        digitViews = new ArrayList<TextView>();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * @param textColor the textColor to set
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * @param textSize the textSize to set
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * @param interpolator the interpolator to set
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * @param animationDuration the animationDuration to set
     */
    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * @return the finishListener
     */
    public OnRandomFinishListener getFinishListener() {
        return finishListener;
    }

    /**
     * @param finishListener the finishListener to set
     */
    public void setFinishListener(OnRandomFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * A null target is ignored. Every character except the first dot must be a digit, or
     * Integer.valueOf throws NumberFormatException. "12.34" gives the digits 1 and 2, a dot view,
     * then the digits 3 and 4. An empty string adds nothing. The views of an earlier target are
     * removed first.
     */
    public void setTargetNum(String target) {
        if (target != null) {
            removeAllViews();
            digitViews.clear();
            // The limit of 2 splits only at the first dot. "12." still adds the dot, with no
            // fraction digits, and "1.2.3" leaves "2.3", whose second dot throws.
            String[] numsec = target.split("\\.", 2);
            for (int i = 0; i < numsec[0].length(); i++) {
                int num = Integer.valueOf("" + numsec[0].charAt(i));
                TextView tv = createDigitView(num);
                digitViews.add(tv);
            }
            if (numsec.length >= 2) {
                //add .
                TextView tv = new TextView(getContext());
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The dot is bottom-aligned like the digit views. It is added to the layout but
                // not to digitViews.
                lp.gravity = Gravity.BOTTOM;
                tv.setLayoutParams(lp);
                tv.setTextSize(textSize);
                tv.setTextColor(textColor);
                tv.setText(".");
                addView(tv);
                //add sec
                for (int i = 0; i < numsec[1].length(); i++) {
                    int num = Integer.valueOf("" + numsec[1].charAt(i));
                    tv = createDigitView(num);
                    digitViews.add(tv);
                }

            }
        }
    }

    /**
     * 创建一个数字控件
     */
    private TextView createDigitView(int num) {
        TextView tv = new TextView(getContext());
        // Only the tag holds the target digit. No text is set here, and textSize and textColor are
        // read now, so set them before setTargetNum.
        tv.setTag(num);
        tv.setTextSize(textSize);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.BOTTOM);
        addView(tv);
        return tv;
    }

}
