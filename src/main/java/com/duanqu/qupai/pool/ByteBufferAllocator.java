/*
 * Makes PooledByteBuffer objects of one fixed size, direct or on the heap, reusing a recycled
 * buffer when one is passed in.
 */
package com.duanqu.qupai.pool;

public class ByteBufferAllocator implements ObjectAllocator<PooledByteBuffer> {

    public ByteBufferAllocator(int size, boolean direct) {
        this._Size = size;
        this._Direct = direct;
    }

    public int getSize() {
        return _Size;
    }

    private final int _Size;
    private final boolean _Direct;

    @Override
    public void release(PooledByteBuffer o) {

    }

    @Override
    public PooledByteBuffer allocate(Recycler<PooledByteBuffer> r, PooledByteBuffer o) {
        // A passed-in buffer is reset and reused instead of allocating, so it keeps the size it
        // was created with.
        if (null != o) {
            o.reset();
        } else {
            o = new PooledByteBuffer(r, _Size, _Direct);
        }
        return o;
    }


}
