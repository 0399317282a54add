/*
 * A Retrofit call-adapter factory that serves only service methods whose declared return type is
 * Publisher. Each such method gets an RxLiteCallAdapter for the element type.
 */
package com.cytelix.game.retrofit2.adapter.rxlite;

import com.cytelix.game.rxlite.Publisher;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Lets Retrofit services return Publisher&lt;T&gt;.
 */
public final class RxLiteCallAdapterFactory extends CallAdapter.Factory {

    public static RxLiteCallAdapterFactory create() {
        return new RxLiteCallAdapterFactory();
    }

    private RxLiteCallAdapterFactory() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A null result lets Retrofit fall through to the other registered adapter factories.
        if (getRawType(returnType) != Publisher.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Publisher return type must be parameterized as Publisher<Foo>");
        }
        // Upper bound 0 is the Publisher's type argument. For Publisher<Foo> that is Foo, and for
        // a wildcard it is its bound.
        return new RxLiteCallAdapter<>(getParameterUpperBound(0, (ParameterizedType) returnType));
    }
}
