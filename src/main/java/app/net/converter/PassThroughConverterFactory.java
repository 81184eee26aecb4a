/*
 * Gives Retrofit the same pair of converters, StringRequestBodyConverter and
 * PassThroughResponseConverter, for every type and annotation, without any Gson lookup.
 */
package app.net.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class PassThroughConverterFactory extends Converter.Factory {

    public static PassThroughConverterFactory create(){
        return new PassThroughConverterFactory();
    }

    /**
     * Type is ignored and a new converter is made on each call; since the result is never null,
     * factories added after this one are never asked.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new StringRequestBodyConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new PassThroughResponseConverter();
    }
}
