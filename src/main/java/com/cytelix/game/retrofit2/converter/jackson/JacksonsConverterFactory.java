/*
 * A Retrofit converter factory that supplies response converters only. Request bodies are left to
 * other factories, because requestBodyConverter is not overridden.
 */
package com.cytelix.game.retrofit2.converter.jackson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses every response body into its Jackson class through JacksonResponseBodyConverter.
 */
public class JacksonsConverterFactory extends Converter.Factory {

    public static JacksonsConverterFactory create() {
        return new JacksonsConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This matches any type, so converter factories added after this one never receive a
        // response body.
        return new JacksonResponseBodyConverter<>(type);
    }
}
