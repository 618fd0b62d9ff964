/*
 * Turns a JSON string value back into a java.io.File for Jackson, the reverse of FileSerializer,
 * which writes the file's path string.
 */
package com.duanqu.qupai.i.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.File;
import java.io.IOException;

/**
 * Jackson 反序列化File
 */
public class FileDeserializer  extends JsonDeserializer<File> {

    @Override
    public File deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        return new File(jp.getValueAsString());
    }
}
