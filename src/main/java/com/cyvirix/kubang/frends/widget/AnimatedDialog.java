/*
 * Dialog that slides its content view in from one screen edge when shown and slides it out before
 * it is dismissed. The constructors measure the content at its natural size and build a pair of
 * translation animators for the chosen gravity. show() plays the show animator. dismiss() plays
 * the animator at index 0 of the animator list, and the window closes only when
 * DismissAnimatorListener sees that animation end. The mode decides only whether the window
 * animation style is applied and, for left, right and top, whether the content's layout params are
 * replaced; the translation animators are built in both modes.
 */
package com.cyvirix.kubang.frends.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.cyvirix.kubang.R;

/**
 * 带出入场动画的dialog
 */
public class AnimatedDialog extends Dialog {
    public static int MODE_NO_ANIMATE = 2;
    public static int MODE_ANIMATE = 1;
    private View contentView;
    /**
     * Both durations are 200 ms when setupAnimations runs, because field initializers finish
     * before the constructor body calls it. hideDuration has no setter, so the hide animation
     * always lasts 200 ms.
     */
    private long showDuration = 200;
    private long hideDuration = 200;
    /**
     * Stays null when the gravity passed in is not exactly RIGHT, BOTTOM, LEFT or TOP, and show()
     * then plays no slide.
     */
    private ObjectAnimator showAnimator;
    private Animator.AnimatorListener animatorListener;
    /**
     * Candidates for the dismiss animation. dismiss() always plays index 0, which setupAnimations
     * fills with its hide animator, possibly null. setAnimators replaces the whole list.
     */
    private List<ObjectAnimator> animators;
    private BackPressListener backPressListener;

    /**
     * Uses MODE_ANIMATE, so the window animation style is applied.
     */
    public AnimatedDialog(Context pContext, View pContentView, int gravity) {
        super(pContext, R.style.AnimatedDialogTheme);
        contentView = pContentView;
        setupAnimations(gravity, MODE_ANIMATE);
    }

    public AnimatedDialog(Context pContext, View pContentView, int gravity, int mode) {
        super(pContext, R.style.AnimatedDialogTheme);
        contentView = pContentView;
        setupAnimations(gravity, mode);
    }

    /**
     * 根据gravity，给view做相应动画
     */
    private void setupAnimations(int gravity, int mode) {

        if (mode == MODE_ANIMATE) {
            this.getWindow().setWindowAnimations(R.style.AnimatedDialogAnim);
        }

        animators = new ArrayList<ObjectAnimator>();

        contentView.setClickable(true);
        ObjectAnimator hideAnimator = null;
        // A size of (1 << 29) - 1 with AT_MOST is effectively unbounded, so the view reports its
        // natural size.
        int wSpec=View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
        int hSpec=View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
        // The measured width and height become the slide distances, so the content must be able to
        // measure itself before it is attached.
        contentView.measure(hSpec, wSpec);//计算contentView宽高
        // Gravity is compared with ==. A combined value such as BOTTOM | CENTER_HORIZONTAL matches
        // no branch and leaves both animators null.
        if (Gravity.RIGHT == gravity) {//动画右边出场
            if (mode == MODE_ANIMATE) {
                contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Slides horizontally from minus the measured width to 0. With a measured width of 240
            // px, the content starts 240 px left of its resting spot and reaches it in 200 ms;
            // hide reverses the path.
            showAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, -contentView.getMeasuredWidth(), 0);
            showAnimator.setDuration(showDuration);
            hideAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0, -contentView.getMeasuredWidth());
            hideAnimator.setDuration(hideDuration);
        } else if (Gravity.BOTTOM == gravity) {
            // Unlike the other edges, the bottom branch replaces the layout params in both modes.
            contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Example: a measured height of 300 px gives translationY 300 → 0 on show and 0 → 300
            // on hide.
            showAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, contentView.getMeasuredHeight(), 0);
            showAnimator.setDuration(showDuration);
            hideAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0, contentView.getMeasuredHeight());
            hideAnimator.setDuration(hideDuration);
        } else if (Gravity.LEFT == gravity) {//左边出场
            if (mode == MODE_ANIMATE) {
                contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Same as RIGHT with the sign flipped: the content starts one measured width to the
            // right and slides back to 0.
            showAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, contentView.getMeasuredWidth(), 0);
            showAnimator.setDuration(showDuration);
            hideAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, 0, contentView.getMeasuredWidth());
            hideAnimator.setDuration(hideDuration);
        } else if (android.view.Gravity.TOP == gravity) {//顶部出场
            if (mode == MODE_ANIMATE) {
                contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Starts one measured height above its resting spot.
            showAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, -contentView.getMeasuredHeight(), 0);
            showAnimator.setDuration(showDuration);
            hideAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0, -contentView.getMeasuredHeight());
            hideAnimator.setDuration(hideDuration);
        }
        // Added even when null, in which case playAnimator falls back to an immediate dismiss.
        animators.add(hideAnimator);
        this.setContentView(contentView);
        // The window spans the full width and wraps its height, and the gravity pins it to the
        // matching screen edge.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.getWindow().setGravity(gravity);
    }

    /**
     * Also updates the already-built show animator, so the next show() uses the new duration.
     * showAnimator must be non-null, which holds only for the four supported gravities.
     */
    public void setShowDuration(long showDuration) {
        this.showDuration = showDuration;
        showAnimator.setDuration(showDuration);
    }

    @Override
    public void show() {
        // The window is shown first so the content is in place when the slide starts.
        super.show();
        if (showAnimator != null) {
            // Clears listeners left over from earlier show() calls, so the listener given to
            // setAnimatorListener is attached once per showing.
            showAnimator.removeAllListeners();
            if (animatorListener != null) {
                showAnimator.addListener(animatorListener);
            }
            showAnimator.start();
        }
    }

    /**
     * show动画监听
     */
    public void setAnimatorListener(Animator.AnimatorListener pAnimatorListener) {
        this.animatorListener = pAnimatorListener;
    }

    @Override
    public void dismiss() {
        // Routes every dismiss through the animated path; the real Dialog.dismiss runs later
        // through superDismiss.
        playAnimator(0);
    }

    /**
     * 执行带动画的dismiss
     */
    public void playAnimator(int index) {
        // With no list or a null entry, the dialog closes at once without animation.
        if (animators == null || animators.get(index) == null) {
            super.dismiss();
            return;
        } else {
            // Removes any DismissAnimatorListener added by an earlier call, so repeated dismisses
            // on the same animator still cause a single superDismiss when it ends.
            removeDismissListeners(animators.get(index));
            animators.get(index).addListener(new DismissAnimatorListener(this));
            animators.get(index).start();

        }
    }

    private void removeDismissListeners(Animator animator) {
        if (animator.getListeners() == null) {
            return;
        }
        // Iterates over a copy because removeListener changes the animator's own listener list
        // during the loop.
        for (Animator.AnimatorListener l : new ArrayList<Animator.AnimatorListener>(animator.getListeners())) {
            if (l instanceof DismissAnimatorListener) {
                animator.removeListener(l);
            }
        }
    }

    /**
     * The replacement list must have an element at index 0 for dismiss(). Its listeners are
     * handled the same way as those of the built-in hide animator.
     */
    public void setAnimators(List<ObjectAnimator> pAnimators) {
        this.animators = pAnimators;
    }

    public void setBackPressListener(BackPressListener listener) {
        this.backPressListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a listener set, the back key is consumed and the default handling does not run; the
        // listener decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressListener != null) {
            backPressListener.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Plain Dialog.dismiss that bypasses the animated override. DismissAnimatorListener calls it
     * when the hide animation ends.
     */
    void superDismiss()
    {
        super.dismiss();
    }

}
