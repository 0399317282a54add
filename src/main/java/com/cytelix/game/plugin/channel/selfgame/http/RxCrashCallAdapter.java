/*
 * Retrofit call adapter that returns a PublisherEx for each Call, so each Call gets UI-thread
 * callbacks and 500 reporting. responseType tells Retrofit which body type to convert.
 */
package com.cytelix.game.plugin.channel.selfgame.http;

import com.cytelix.game.rxlite.Publisher;
import retrofit2.Call;
import retrofit2.CallAdapter;

import java.lang.reflect.Type;

public class RxCrashCallAdapter<R> implements CallAdapter<R, Publisher<R>> {

    private final Type responseType;

    public RxCrashCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public Publisher<R> adapt(Call<R> call) {
        return new PublisherEx<R>(call);
    }
}
