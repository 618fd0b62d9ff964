/*
 * Writes an android.graphics.Matrix as a JSON array of its nine values, in the row-major order
 * Matrix.getValues fills, the form MatrixDeserializer reads back.
 */
package com.duanqu.qupai.i.json;

import android.graphics.Matrix;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Jackson 序列化Matrix
 */
public class MatrixSerializer extends JsonSerializer<Matrix> {
    /**
     * Scratch buffer shared by every call on this instance, so one instance must not serialize on
     * two threads at once.
     */
    private final float[] tmp=new float[9];
    @Override
    public void serialize(Matrix value, JsonGenerator jg, SerializerProvider sp) throws IOException {
        value.getValues(tmp);
        jg.writeStartArray();
        for(float v : tmp) jg.writeNumber(v);
        jg.writeEndArray();
    }
}
