/*
 * Reference-counted ByteBuffer that goes back to its Recycler when the last reference is dropped
 * instead of being discarded. The buffer is created at the requested size, in native byte order,
 * and empty.
 */
package com.duanqu.qupai.pool;

import com.duanqu.qupai.jni.Releasable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PooledByteBuffer
        extends RecyclableRef<PooledByteBuffer>
        implements ByteArraySource ,Releasable
        {

    public PooledByteBuffer(Recycler<PooledByteBuffer> r, int size, boolean direct) {
        super(r);

        ByteBuffer b;
        if (direct) {
            b = ByteBuffer.allocateDirect(size);
        } else {
            b = ByteBuffer.allocate(size);
        }
        b.position(0);
        // Position and limit 0 leave nothing readable until a writer sets the limit.
        b.limit(0);
        b.order(ByteOrder.nativeOrder());
        _Data = b;
    }

    private final ByteBuffer _Data;

    @Override
    protected void onLastRef() {
        _Recycler.recycle(PooledByteBuffer.this);
    }

    @Override
    public byte[] getByteArray() {
        // Returns the backing array itself, so writes through it change the buffer.
        return _Data.array();
    }

    public ByteBuffer getData(){
        return _Data;
    }


}
