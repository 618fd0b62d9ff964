/*
 * Writes a java.io.File as one JSON string holding File.toString(), the path as given, which
 * FileDeserializer reads back with new File.
 */
package com.duanqu.qupai.i.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.File;
import java.io.IOException;

/**
 * Jackson 序列化File
 */
public class FileSerializer extends JsonSerializer<File> {

    @Override
    public void serialize(File value, JsonGenerator jg, SerializerProvider sp) throws IOException {
        jg.writeString(value.toString());
    }
}
