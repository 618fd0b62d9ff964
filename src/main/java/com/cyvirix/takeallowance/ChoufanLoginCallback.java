package com.cyvirix.takeallowance;

import com.cyvirix.kubang.callback.CachedLoader;

/**
 * Login callback for starting a rice game. create returns true, and dispose starts the
 * rice task only when given true.
 */
class ChoufanLoginCallback extends CachedLoader<Boolean> {
    final TakeAllowanceFragment fragment;
    ChoufanLoginCallback(TakeAllowanceFragment fragment) {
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
