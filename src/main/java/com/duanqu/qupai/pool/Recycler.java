/*
 * Takes back objects for reuse; PooledByteBuffer calls it from onLastRef.
 */
package com.duanqu.qupai.pool;

public interface Recycler<T> {

    void recycle(T o);
}
