/*
 * Reads a JSON value as a string and returns what a_2.a makes of it; ParsedStringSerializer writes
 * the value back with toString().
 */
package com.duanqu.qupai.i.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Jackson 反序列化ParsedString
 */
public class ParsedStringDeserializer extends JsonDeserializer<com.google.common.b.a_2> {
    @Override
    public com.google.common.b.a_2 deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String v = jp.getValueAsString();
        return com.google.common.b.a_2.a(v);
    }
}
