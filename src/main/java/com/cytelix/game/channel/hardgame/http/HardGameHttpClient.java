/*
 * Lazily created singleton that sends form-encoded POST requests through Retrofit and returns each
 * call as an RxLite Publisher. The constructor builds an OkHttp client and a Retrofit proxy
 * against Constants.Host(), and every public method hands its header and field maps straight to
 * that proxy. Every request first passes through ChannelHttpPlugin.intercept and then basic
 * logging. Calling initOkHttpClientAndRetrofit2 again with another host replaces the proxy used by
 * later calls.
 */
package com.cytelix.game.channel.hardgame.http;

import com.cytelix.game.Constants;
import com.cytelix.game.channel.hardgame.json.HJPay;
import com.cytelix.game.channel.hardgame.json.HJRole;
import com.cytelix.game.channel.hardgame.json.HJUser;
import com.cytelix.game.channel.http.ChannelHttpPlugin;
import com.cytelix.game.retrofit2.adapter.rxlite.RxLiteCallAdapterFactory;
import com.cytelix.game.retrofit2.converter.jackson.JacksonsConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import com.cytelix.game.rxlite.Publisher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import java.io.IOException;
import java.util.Map;

public class HardGameHttpClient {

    /**
     * Every endpoint is a form-encoded POST: headerMap entries become request headers and fieldMap
     * entries become url-encoded body fields.
     */
    interface Api {

        @FormUrlEncoded
        @POST("v2/hardcore/login")
        Publisher<HJUser> login(
                @HeaderMap Map<String, String> headerMap,
                @FieldMap Map<String, String> fieldMap
        );

        @FormUrlEncoded
        @POST("v2/hardcore/payment")
        Publisher<HJPay> payment(
                @HeaderMap Map<String, String> headerMap,
                @FieldMap Map<String, String> fieldMap
        );

        @FormUrlEncoded
        @POST("v2/hardcore/role-info")
        Publisher<HJRole> role(
                @HeaderMap Map<String, String> headerMap,
                @FieldMap Map<String, String> fieldMap
        );

        @FormUrlEncoded
        @POST("v2/hardcore/ysdk/pay")
        Publisher<HJPay> order(
                @HeaderMap Map<String, String> headerMap,
                @FieldMap Map<String, String> fieldMap
        );

        /**
         * Unlike the relative paths above, this one starts with a slash, so Retrofit resolves it
         * against the host root and drops any path segment in the base URL.
         */
        @FormUrlEncoded
        @POST("/v2/server/payment-nofity/huawei/async")
        Publisher<HJPay> huaweiorder(
                @HeaderMap Map<String, String> headerMap,
                @FieldMap Map<String, String> fieldMap
        );
    }

    /**
     * The JVM initialises this nested class only on first access, so the client is built lazily on
     * the first httpClient() call, and that construction is thread-safe.
     */
    private static final class Holder {
        private static final HardGameHttpClient holder = new HardGameHttpClient();
    }

    public static final HardGameHttpClient httpClient() {
        return Holder.holder;
    }

    /**
     * Replaced on each initOkHttpClientAndRetrofit2 call; every forwarding method reads it at call
     * time.
     */
    private Api mApi;

    private HardGameHttpClient() {
        initOkHttpClientAndRetrofit2(Constants.Host());
    }

    /**
     * Interceptors run in the order they are added, so the logger sees the request that
     * ChannelHttpPlugin.intercept passes down the chain, and the response passes through the
     * logger before the plugin gets it.
     */
    public void initOkHttpClientAndRetrofit2(String host) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        return ChannelHttpPlugin.intercept(chain);
                    }
                })
                // Bodies carry tokens and passwords, so only the request line and status are logged
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();

        // Retrofit asks converter factories in the order they are added, so the Jackson factory
        // gets first chance at every body type and the scalars factory is asked only if it
        // declines.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addCallAdapterFactory(RxLiteCallAdapterFactory.create())
                .addConverterFactory(JacksonsConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build();

        mApi = retrofit.create(Api.class);
    }

    /**
     * These wrappers add nothing of their own; when the network call actually runs depends on how
     * RxLiteCallAdapterFactory adapts the call.
     */
    public Publisher<HJUser> login(Map<String, String> headerMap, Map<String, String> fieldMap) {
        return mApi.login(headerMap, fieldMap);
    }

    public Publisher<HJPay> payment(Map<String, String> headerMap, Map<String, String> fieldMap) {
        return mApi.payment(headerMap, fieldMap);
    }

    public Publisher<HJRole> role(Map<String, String> headerMap, Map<String, String> fieldMap) {
        return mApi.role(headerMap, fieldMap);
    }

    public Publisher<HJPay> order(Map<String, String> headerMap, Map<String, String> fieldMap) {
        return mApi.order(headerMap, fieldMap);
    }

    public Publisher<HJPay> huaweiorder(Map<String, String> headerMap, Map<String, String> fieldMap) {
        return mApi.huaweiorder(headerMap, fieldMap);
    }
}
