/*
 * Counts references to shared data with an atomic counter that starts at one. ref adds a holder,
 * release drops one and calls onLastRef at zero, and reset revives a fully released object.
 */
package com.duanqu.qupai.refcount;

import com.duanqu.qupai.util.Assert;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Referance counting,共享数据
 */
public abstract class RefCounted {

    private final AtomicInteger refCount = new AtomicInteger();

    public RefCounted() {
        refCount.set(1);
    }

    public void reset() {
        Assert.assertEquals(0, refCount.get());
        refCount.set(1);
    }

    public final void ref() {

        Assert.assertGreaterThan(refCount.incrementAndGet(), 1);
    }

    public final void release() {
        // Holds the count after decrementing: 1 drops to 0 and fires onLastRef once, while
        // anything below zero trips the assert.
        final int prev = refCount.decrementAndGet();
        if (0 == prev) { //减一后为 0 代表最后一个引用已释放
            onLastRef();
        } else {
            Assert.assertGreaterThan(prev, 0);
        }
    }

    protected abstract void onLastRef();
}
