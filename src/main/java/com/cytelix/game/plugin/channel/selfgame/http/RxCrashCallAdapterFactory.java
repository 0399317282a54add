/*
 * A Retrofit call-adapter factory for the self-publish services. It claims only methods declared
 * to return Publisher, and hands each one an RxCrashCallAdapter built for the Publisher's element
 * type.
 */
package com.cytelix.game.plugin.channel.selfgame.http;

import com.cytelix.game.rxlite.Publisher;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Lets the self-publish services return Publisher&lt;T&gt;, served by PublisherEx.
 */
public final class RxCrashCallAdapterFactory extends CallAdapter.Factory {

    public static RxCrashCallAdapterFactory create() {
        return new RxCrashCallAdapterFactory();
    }

    private RxCrashCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to ask the next registered factory.
        if (getRawType(returnType) != Publisher.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Publisher return type must be parameterized as Publisher<Foo>");
        }
        // For Publisher<List<Foo>>, the response type handed to the adapter is List<Foo>.
        return new RxCrashCallAdapter<>(getParameterUpperBound(0, (ParameterizedType) returnType));
    }
}
