/*
 * Writes an a_2 value as a JSON string taken from its toString(), the string
 * ParsedStringDeserializer later passes to a_2.a.
 */
package com.duanqu.qupai.i.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Jackson 序列化ParsedString
 */
public class ParsedStringSerializer extends JsonSerializer<com.google.common.b.a_2> {

    @Override
    public void serialize(com.google.common.b.a_2 value, JsonGenerator jg, SerializerProvider sp) throws IOException {
        jg.writeString(value.toString());
    }
}
