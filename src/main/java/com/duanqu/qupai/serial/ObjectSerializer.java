/*
 * Abstract contract for reading typed objects from, and writing them to, streams, files and
 * strings. Stream and file variants throw IOException, while the String variants declare no
 * checked exception.
 */
package com.duanqu.qupai.serial;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract  class ObjectSerializer {


    public abstract <T> T readValue(InputStream in, Class<? extends T> clazz) throws IOException;

    public abstract <T> T readValue(File file, Class<? extends T> clazz) throws IOException;

    public abstract <T> T readValue(String s, Class<? extends T> clazz);

    public abstract <T> void writeValue(OutputStream out, T value) throws IOException;

    public abstract <T> void writeValue(File file, T value) throws IOException;

    public abstract <T> String writeValue(T value);
}
