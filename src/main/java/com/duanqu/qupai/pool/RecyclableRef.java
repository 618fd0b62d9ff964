/*
 * Reference-counted object that keeps the Recycler it belongs to; subclasses decide in onLastRef
 * how to hand themselves back.
 */
package com.duanqu.qupai.pool;

import com.duanqu.qupai.refcount.RefCounted;

public abstract class RecyclableRef<T> extends RefCounted {

    public RecyclableRef(Recycler<T> recycler) {
        _Recycler = recycler;
    }

    protected final Recycler<T> _Recycler;

    @Override
    protected abstract void onLastRef();

}
