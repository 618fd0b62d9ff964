package com.duanqu.qupai.pool;

public interface ByteArraySource {

    /**
     * Returns the contents as a byte array.
     */
    byte[] getByteArray();

}
