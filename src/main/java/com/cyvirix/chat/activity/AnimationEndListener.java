/*
 * Animator listener that only reacts to an animation ending: it then calls reloadHongBao on the
 * held HongBaoDetailView. Start, cancel and repeat events are ignored. Android also calls
 * onAnimationEnd after a cancel, so a cancelled animation triggers the reload as well.
 */
package com.cyvirix.chat.activity;

import android.animation.Animator;

import com.cyvirix.kubang.frends.widget.HongBaoDetailView;

class AnimationEndListener implements Animator.AnimatorListener {
    AnimationEndListener(ChatActivity activity, HongBaoDetailView hongBaoDetailView) {
        this.activity = activity;
        target = hongBaoDetailView;
    }

    @Override
    public void onAnimationStart(Animator animatin) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.reloadHongBao();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    final ChatActivity activity;
    final HongBaoDetailView target;
}
