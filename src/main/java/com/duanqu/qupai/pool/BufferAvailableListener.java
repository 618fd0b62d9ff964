package com.duanqu.qupai.pool;

public interface BufferAvailableListener {

    /**
     * Called with the queue that has a buffer available.
     */
    void onBufferAvailable(BufferQueue<?> q);

}
