/*
 * Flies an amount text from a given screen point toward a target TextView while fading it out, and
 * plays a short sound. showMessage starts the animation and records the text the target should
 * show. When the animation ends, onAnimationEnd hides the amount, writes that text into the target
 * and notifies the callback set through setSubsAnimationListener. onFinishInflate must have run so
 * that the message view and sound pool exist, and release frees the sound pool.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvirix.kubang.R;
import com.cyvirix.kubang.callback.AnimationCallback;
import com.cyvirix.kubang.prefs.AppPrefs;

/**
 * 显示抢红包成功后的动画金额
 *
 */
public class RobSuccessScreenAniView extends FrameLayout implements Animation.AnimationListener {
    /**
     * Values for state, from which the animation end handler picks its action. The initial 0 means
     * no animation has started.
     */
    private final int state_show_message = 1;
    private final int state_move_to_balance = 2;

    /**
     * 我的账户金额显示
     */
    private TextView targetView;

    /**
     * 金额显示
     */
    private TextView messageView;

    /**
     * 金额提示音
     */
    private int soundId;

    private SoundPool soundPool;

    private AnimationCallback subsAnimationListener;

    private int state = 0;
    private String text;

    public RobSuccessScreenAniView(Context context) {
        super(context);
    }

    public RobSuccessScreenAniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        try {
            initViews();
        } catch (Error e) {
            e.printStackTrace();
        }
        super.onFinishInflate();
    }

    private void initViews() {
        messageView = (TextView) findViewById(R.id.message);
        // Allows one stream at a time on the music stream. The sound is loaded asynchronously from
        // the raw roll resource.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        soundId = soundPool.load(getContext(), R.raw.roll, 5);

    }

    /**
     * 开始动画
     */
    public void showMessage(String text, TextView targetView, String targetText, float x, float y) {
        this.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(text);
        this.text = targetText;
        this.targetView = targetView;
        AnimationSet animationSet = createAnimation(x, y, 1200, targetView);
        messageView.startAnimation(animationSet);
        state = state_show_message;

        if (soundPool != null) {
            // The sound plays only while the "drarinor_audio" preference is true, and it
            // defaults to true.
            if (AppPrefs.getBoolean(getContext(), "drarinor_audio", true)) {
                // Plays once (loop 0) at full left and right volume, with priority 5 and normal
                // rate 1.
                soundPool.play(soundId, 1, 1, 5, 0, 1f);
            }
        }

    }

    /**
     * 动画完成后调用改接口
     */
    public void setSubsAnimationListener(AnimationCallback animationListener) {
        this.subsAnimationListener = animationListener;
    }

    /**
     * 移动与透明动画
     */
    private AnimationSet createAnimation(float fromx, float fromy, int duration, TextView targetView) {
        AnimationSet animationSet = new AnimationSet(true);
        int[] viewLoc = new int[2];
        targetView.getLocationOnScreen(viewLoc);
        //x取1/3宽度偏移
        viewLoc[0] = viewLoc[0] + targetView.getWidth() / 3;
        //计算相对与本控件窗口偏移位置
        int[] layoutLoc = new int[2];
        // Both points are converted to offsets from this layout's screen position. With this
        // layout at (0, 100), a start of (300, 500) and a 90-wide target at (40, 60), the text
        // moves from (300, 400) to (70, -40).
        this.getLocationOnScreen(layoutLoc);
        //平移动画
        TranslateAnimation transAni = new TranslateAnimation(fromx - layoutLoc[0], viewLoc[0] - layoutLoc[0], fromy
                - layoutLoc[1], viewLoc[1] - layoutLoc[1]);
        transAni.setDuration(duration);
        //透明动画
        AlphaAnimation alphaAni = new AlphaAnimation(1.0f, 0.0f);
        alphaAni.setDuration(duration);
        animationSet.addAnimation(transAni);
        animationSet.addAnimation(alphaAni);
        // Without fill after, the text returns to its start position when the animation ends, and
        // onAnimationEnd then hides it.
        animationSet.setFillAfter(false);
        animationSet.setFillBefore(true);
        // AnimationSet(true) shares this accelerating interpolator, so both the movement and the
        // fade speed up toward the end.
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(this);
        return animationSet;
    }

    /**
     * 更新目标显示文本
     */
    private void updateTargetText() {
        targetView.setText(text);
    }

    /**
     * 释放资源
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            // In the show-message state the target text is updated only after the flight finishes;
            // state_move_to_balance hides this whole view. Exceptions, such as one from a null
            // message view, are printed rather than thrown.
            switch (state) {
                case state_show_message:
                    messageView.setVisibility(View.GONE);
                    updateTargetText();//更新到我的零钱文本
                    if (subsAnimationListener != null) {
                        subsAnimationListener.onAnimation(animation);
                    }
                    break;
                case state_move_to_balance:
                    this.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
