/*
 * Serialises a value to UTF-8 JSON with a Gson TypeAdapter and wraps the bytes as an
 * application/json request body.
 */
package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    /** GSON instance to use when converting request bodys **/
    public final Gson gson;

    /** Adapter to use when converting request bodys **/
    public final TypeAdapter<T> adapter;

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // Using gson.newJsonWriter keeps that Gson's settings, such as null serialisation and HTML
        // escaping, in the output.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the OutputStreamWriter into the buffer; without it some or all bytes
        // stay in the writer and the body comes out short.
        jsonWriter.close();
        // readByteString empties the buffer into an immutable copy.
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
