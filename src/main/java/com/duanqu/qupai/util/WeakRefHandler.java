/*
 * Handler that holds its target only through a weak reference, so queued messages do not keep the
 * target in memory. Subclasses implement the two-argument handleMessage.
 */
package com.duanqu.qupai.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler which hold a weak reference
 */
public abstract class WeakRefHandler<T> extends Handler {
    private WeakReference<T> mReference;

    protected abstract void handleMessage(T target, Message msg);

    public WeakRefHandler(Looper looper, T target) {
        super(looper);
        mReference = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = mReference.get();
        // Once the target has been collected, messages are dropped without being handled.
        if (target != null) {
            handleMessage(target, msg);
        }
    }
}
