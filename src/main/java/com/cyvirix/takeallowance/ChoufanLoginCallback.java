package com.cyvirix.takeallowance;

import com.cyvirix.kubang.callback.CachedLoader;

/**
 * Login callback for starting a rice game. computeValue returns true, and handleDispose starts the
 * rice task only when given true.
 */
class ChoufanLoginCallback extends CachedLoader<Boolean> {
    final TakeAllowanceFragment fragment;
    ChoufanLoginCallback(TakeAllowanceFragment f) {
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
