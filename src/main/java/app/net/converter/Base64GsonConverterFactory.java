/*
 * Supplies Retrofit with converters built on one shared Gson: request bodies are written as JSON,
 * and response bodies go through Base64ResponseConverter, which may strip and Base64-decode a
 * wrapped payload before Gson parses it. Both converters get their TypeAdapter from the same Gson,
 * so any adapter registered on it applies in both directions.
 */
package app.net.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.lm.journal.an.network.converter.GsonStringConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class Base64GsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    /**
     * Registers GsonStringConverter for String, so every String field in both directions uses it
     * instead of Gson's built-in handling.
     */
    public static Base64GsonConverterFactory create() {
        GsonBuilder builder =new GsonBuilder();
        builder.registerTypeAdapter(String.class, new GsonStringConverter());
        return withGson(builder.create());
    }

    public static Base64GsonConverterFactory withGson(Gson gson) {
        return new Base64GsonConverterFactory(gson);
    }

    public Base64GsonConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Never returns null, so Retrofit uses this factory for every body type and never asks a
        // factory added after it.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<Object>(gson, (TypeAdapter<Object>) adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Base64ResponseConverter<Object>((TypeAdapter<Object>) adapter);
    }
}
