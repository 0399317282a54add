/*
 * Retrofit CallAdapter that wraps each Call in a Publisher, so service methods can return
 * Publisher<R>; responseType tells Retrofit which body type the converters must produce.
 */
package com.cytelix.game.retrofit2.adapter.rxlite;

import com.cytelix.game.rxlite.Publisher;
import retrofit2.Call;
import retrofit2.CallAdapter;

import java.lang.reflect.Type;

class RxLiteCallAdapter<R> implements CallAdapter<R, Publisher<R>> {
    private final Type responseType;

    public RxLiteCallAdapter(Type type) {
        this.responseType = type;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public Publisher<R> adapt(Call<R> call) {
        return new Publisher<R>(call);
    }
}
