/*
 * Rebuilds an android.graphics.Matrix from the JSON float array that MatrixSerializer writes.
 */
package com.duanqu.qupai.i.json;

import android.graphics.Matrix;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Jackson 反序列化Matrix
 */
public class MatrixDeserializer extends JsonDeserializer<Matrix> {

    @Override
    public Matrix deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        final float[] values = jp.readValueAs(float[].class);
        final Matrix ret = new Matrix();
        // setValues reads nine entries in row-major order and throws if the array holds fewer than
        // nine.
        ret.setValues(values);
        return ret;
    }
}
