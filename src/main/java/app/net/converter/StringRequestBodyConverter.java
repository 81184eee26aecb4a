package app.net.converter;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Converter;

/** Sends a String body as it is, as a StringRequestBody that the sign interceptor reads. */
public class StringRequestBodyConverter implements Converter<String, RequestBody> {

    @Override
    public RequestBody convert(String value) throws IOException {
        return StringRequestBody.create(value);
    }
}
