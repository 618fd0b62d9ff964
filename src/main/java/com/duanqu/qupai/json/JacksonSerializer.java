/*
 * Implements ObjectSerializer on one Jackson ObjectMapper that the constructor configures and
 * every read and write then delegates to. The constructor registers serializer and deserializer
 * pairs for Matrix, File and a_2 as a single module, tells reads to skip unknown JSON fields, and
 * indents output. The stream and file methods let IOException escape, while the String methods
 * wrap checked exceptions in RuntimeException.
 */
package com.duanqu.qupai.json;

import android.graphics.Matrix;

import com.duanqu.qupai.i.json.FileDeserializer;
import com.duanqu.qupai.i.json.FileSerializer;
import com.duanqu.qupai.i.json.MatrixDeserializer;
import com.duanqu.qupai.i.json.MatrixSerializer;
import com.duanqu.qupai.i.json.ParsedStringDeserializer;
import com.duanqu.qupai.i.json.ParsedStringSerializer;
import com.duanqu.qupai.serial.ObjectSerializer;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.common.b.a_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class JacksonSerializer extends ObjectSerializer {

    /**
     * Every call shares this one mapper, so all configuration has to be done in the constructor
     * before the first read or write.
     */
    private final ObjectMapper _Mapper = new ObjectMapper();

    public JacksonSerializer() {
        // Each type gets both directions, so any Matrix, File or a_2 value written here can be
        // read back by the same module.
        SimpleModule module = new SimpleModule("Qupai");
        module.addDeserializer(Matrix.class,  new MatrixDeserializer());
        module.addSerializer(Matrix.class,  new MatrixSerializer());
        module.addDeserializer(File.class,  new FileDeserializer());
        module.addSerializer(File.class,    new FileSerializer());

        module.addSerializer(a_2.class, new ParsedStringSerializer());
        module.addDeserializer(a_2.class, new ParsedStringDeserializer());
        // A JSON field with no matching property is dropped instead of failing the whole read.
        _Mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        _Mapper.configure(SerializationFeature.INDENT_OUTPUT, true);
        _Mapper.registerModule(module);
    }

    @Override
    public <T> T readValue(InputStream in, Class<? extends T> clazz) throws IOException {
        return _Mapper.readValue(in, clazz);
    }

    @Override
    public <T> T readValue(File file, Class<? extends T> clazz) throws IOException {
        return _Mapper.readValue(file, clazz);
    }

    @Override
    public <T> T readValue(String src, Class<? extends T> clazz) {
        // The String overload declares no checked exception, so a parse failure surfaces as an
        // unchecked RuntimeException that wraps the cause.
        try {
            return _Mapper.readValue(src, clazz);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public <T> void writeValue(OutputStream out, T value) throws IOException {
        _Mapper.writeValue(out, value);
    }

    @Override
    public <T> void writeValue(File file, T value) throws IOException {
        _Mapper.writeValue(file, value);
    }

    @Override
    public <T> String writeValue(T value) {
        // Same wrapping as the String read: a JsonProcessingException comes out as a
        // RuntimeException.
        try {
            return _Mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }
}
