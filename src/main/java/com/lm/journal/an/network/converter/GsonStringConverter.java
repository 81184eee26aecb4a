/*
 * Gson adapter for String fields: writing passes the value through unchanged, while reading turns
 * JSON null into "" and a boolean into "true" or "false", so a read never yields null.
 */
package com.lm.journal.an.network.converter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Reads a JSON null as an empty string and numbers/booleans as their text. */
public class GsonStringConverter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            // Consumes the null token so the reader moves past it.
            in.nextNull();
            return "";
        }
        if (token == JsonToken.BOOLEAN) {
            return Boolean.toString(in.nextBoolean());
        }
        // Numbers come back as their literal text, e.g. 12 gives "12".
        return in.nextString();
    }
}
