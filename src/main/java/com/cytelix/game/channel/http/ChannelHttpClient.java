/*
 * Sends the channel's host, init, active and order requests through one shared Retrofit service
 * whose responses arrive as Publisher values parsed by Jackson. The singleton is created lazily
 * through Holder. Its constructor builds the OkHttp client and Retrofit instance against
 * Constants.Host() before any request method can run. Each request method except host builds a
 * ChannelRequest named for its action, adds the pkgid header, and hands that request's built
 * header and body maps to the matching Api method. Every HTTP call passes through
 * ChannelHttpPlugin.intercept before the basic logging interceptor.
 */
package com.cytelix.game.channel.http;

import com.cytelix.game.Constants;
import com.cytelix.game.channel.json.CJActive;
import com.cytelix.game.channel.json.CJHost;
import com.cytelix.game.channel.json.CJInit;
import com.cytelix.game.channel.json.CJOrder;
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
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.io.IOException;
import java.util.Map;

public class ChannelHttpClient {

    public static final String PKG_ID = "com.cytelix.game.package.id";

    private Api mApi;

    /**
     * Returns the one shared instance; the JVM creates it on the first call, when Holder is
     * initialized.
     */
    public static final ChannelHttpClient httpClient(){
        return Holder.holder;
    }

    private ChannelHttpClient(){
        initOkHttpClientAndRetrofit2(Constants.Host());
    }

    /**
     * Replaces mApi, so calling it again with another base URL sends every later request from this
     * client to that host.
     */
    public void initOkHttpClientAndRetrofit2(String baseUrl){

        // 拦截器处理
        OkHttpClient client = new OkHttpClient
                .Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Interceptors run in the order they are added, so the plugin sees each
                        // request before the logger and may return its own response instead of the
                        // network one.
                        return ChannelHttpPlugin.intercept(chain);
                    }
                })
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC))
                .build();

        // 构造 retrofit2 开启支持特性
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxLiteCallAdapterFactory.create())
                .addConverterFactory(JacksonsConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(client)
                .build();

        // Retrofit tries converter factories in the order they were added, so Jackson is asked
        // first for each body type and the scalars converter only gets the types Jackson declines.
        mApi = retrofit.create(Api.class);
    }

    public Publisher<CJHost> host(String bakHost){
        return mApi.host(bakHost + "/data.json");
    }

    /**
     * The hardcore flag picks the {field} path segment: true requests v2/hardcore/android/init,
     * false requests v2/own/android/init. Because the call is a GET, the body map is sent as query
     * parameters.
     */
    public Publisher<CJInit> init(String pkgid, boolean hardcore){
        ChannelRequest channelRequest = ChannelRequest.create("channel-init");
        channelRequest.putHeader("pkgid", pkgid);
        return mApi.init(hardcore ? "hardcore" : "own",
                channelRequest.buildHeader(),
                channelRequest.buildBody());
    }

    /**
     * Uses the same path choice as init, but sends a form-encoded POST to v2/{field}/active with
     * the body map as form fields.
     */
    public Publisher<CJActive> active(String pkgid, boolean hardcore){
        ChannelRequest channelRequest = ChannelRequest.create("channel-active");
        channelRequest.putHeader("pkgid", pkgid);
        return mApi.active(hardcore ? "hardcore" : "own",
                channelRequest.buildHeader(),
                channelRequest.buildBody());
    }

    /**
     * Always posts to v2/hardcore/order. The pkgid header is put before the caller's header map,
     * and params go into the body, so both maps pass through the same ChannelRequest build as init
     * and active.
     */
    public Publisher<CJOrder> order(String pkgid, Map<String, String> header, Map<String, String> params){
        ChannelRequest channelRequest = ChannelRequest.create("channel-order-creater");
        channelRequest.putHeader("pkgid", pkgid);
        channelRequest.putHeader(header);
        channelRequest.put(params);
        return mApi.order(channelRequest.buildHeader(), channelRequest.buildBody());
    }

    private interface Api {

        String URL_ACTIVE = "v2/{field}/active";
        String URL_INIT = "v2/{field}/android/init";
        String URL_ORDER_CREATE = "v2/hardcore/order";

        @GET
        Publisher<CJHost> host(@Url String url);

        @GET(URL_INIT)
        Publisher<CJInit> init(@Path("field") String field,
                               @HeaderMap Map<String, String> header,
                               @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST(URL_ACTIVE)
        Publisher<CJActive> active(@Path("field") String field,
                                   @HeaderMap Map<String, String> header,
                                   @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST(URL_ORDER_CREATE)
        Publisher<CJOrder> order(@HeaderMap Map<String, String> header,
                                 @FieldMap Map<String, String> params);
    }

    /**
     * Keeping the instance in a nested class defers construction, and with it the network setup,
     * until httpClient is first called. JVM class initialization makes that creation happen once.
     */
    private static final class Holder {

        private static final ChannelHttpClient holder = new ChannelHttpClient();
    }
}
