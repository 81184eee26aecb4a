/*
 * Wraps a ready-made string as an OkHttp request body labelled application/json, and writes it as
 * UTF-8 when the request is sent.
 */
package app.net.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class StringRequestBody extends RequestBody {
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Public and mutable, so a change before sending alters what writeTo writes. Null is accepted
     * here and fails only in writeTo.
     */
    public String content;

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public StringRequestBody(String content) {
        this.content = content;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return MEDIA_TYPE;
    }

    /**
     * contentLength is not overridden, so OkHttp's default of -1 reports an unknown length, and
     * each write re-encodes the string.
     */
    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        if (content == null) throw new NullPointerException("content == null");
        byte[] bytes = content.getBytes(UTF_8);
        Util.checkOffsetAndCount(bytes.length, 0, bytes.length);
        sink.write(bytes,0,bytes.length);
    }

    public static RequestBody create(String content){
        return new StringRequestBody(content);
    }

    public String getContent() {
        return content;
    }
}
