/*
 * Animator listener that performs the real Dialog.dismiss on its AnimatedDialog once the hide
 * animation ends.
 */
package com.cyvirix.kubang.frends.widget;

import android.animation.Animator;

class DismissAnimatorListener implements Animator.AnimatorListener {
    final AnimatedDialog dialog;

    DismissAnimatorListener(AnimatedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator pAnimator) {

    }

    @Override
    public void onAnimationEnd(Animator pAnimator) {
        // Animator.cancel() on a running animation also reports an end, so a cancelled hide
        // animation still closes the dialog.
        dialog.superDismiss();
    }

    @Override
    public void onAnimationCancel(Animator pAnimator) {

    }

    @Override
    public void onAnimationRepeat(Animator pAnimator) {

    }
}
