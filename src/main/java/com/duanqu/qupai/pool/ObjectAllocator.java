/*
 * Creates or reuses a pooled object; allocate gets the recycler to attach and an object to reuse,
 * which may be null.
 */
package com.duanqu.qupai.pool;

public interface ObjectAllocator<T> {
    public T allocate(Recycler<T> r, T o);
    public void release(T o);
}
