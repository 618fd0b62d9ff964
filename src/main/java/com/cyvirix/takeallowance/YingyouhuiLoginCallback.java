package com.cyvirix.takeallowance;

import com.cyvirix.kubang.callback.CachedLoader;

/**
 * Login callback for the yingyouhui module. computeValue returns true, and handleDispose starts
 * the rice task only when given true.
 */
class YingyouhuiLoginCallback extends CachedLoader<Boolean> {
    final TakeAllowanceFragment fragment;
    YingyouhuiLoginCallback(TakeAllowanceFragment f) {
        fragment = f;
    }

    @Override
    protected void restore(Boolean data) {
    }

    @Override
    protected Boolean create() {
        return true;
    }

    @Override
    protected void dispose(Boolean aBoolean) {
        if (aBoolean) {
            fragment.startRiceTask();
        }
    }
}
