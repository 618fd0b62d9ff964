package com.cyvirix.takeallowance;

import com.cyvirix.kubang.callback.CachedLoader;

/**
 * Login callback for the yingyouhui module. create returns true, and dispose starts
 * the rice task only when given true.
 */
class YingyouhuiLoginCallback extends CachedLoader<Boolean> {
    final TakeAllowanceFragment fragment;
    YingyouhuiLoginCallback(TakeAllowanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void restore(Boolean data) {
    }

    @Override
    protected Boolean create() {
        return true;
    }

    @Override
    protected void dispose(Boolean value) {
        if (value) {
            fragment.startRiceTask();
        }
    }
}
