/*
 * Forwards interception, request update, signing, encryption, decryption and a generic extension
 * hook by reflection to static methods of a plugin class looked up by name at call time. Each
 * method catches every Throwable, prints it and returns a neutral fallback. Such a Throwable may
 * come from a missing class or method, an exception inside the plugin, or a result of the wrong
 * type. Callers therefore keep working when the plugin is absent.
 */
package com.cytelix.game.channel.http;

import org.joor.Reflect;
import com.cytelix.game.request.RequestMap;
import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public final class ChannelHttpPlugin {

    private static final String PLUGIN_CLASS_NAME = "com.cytelix.plugin.publish.okhttp.HttpPlugin";

    /**
     * intercept 拦截器
     * @param chain 拦截器
     * @return 响应
     * @throws IOException 抛出异常
     */
    public static Response intercept(Interceptor.Chain chain) throws IOException {
        // The request is sent unchanged both when the plugin returns null and when the reflective
        // call fails.
        try {
            Response response = (Response) Reflect.on(PLUGIN_CLASS_NAME)
                    .call("intercept", chain)
                    .get();
            if(null != response){
                return response;
            }
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return chain.proceed(chain.request());
    }

    public static void update(RequestMap requestMap){
        try {
            Reflect.on(PLUGIN_CLASS_NAME)
                    .call("update", requestMap);
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * An empty string means no signature, and ChannelRequest.sign then adds no Sign header.
     */
    public static String sign(String sign){
        try {
            return (String) Reflect.on(PLUGIN_CLASS_NAME)
                    .call("sign", sign)
                    .get();
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    public static String encrypt(Map<String, String> params){
        try {
            return (String) Reflect.on(PLUGIN_CLASS_NAME)
                    .call("encrypt", params)
                    .get();
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    public static String decrypt(String encrypt){
        try {
            return (String) Reflect.on(PLUGIN_CLASS_NAME)
                    .call("decrypt", encrypt)
                    .get();
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * The function name and argument are passed through unchanged. The method returns null on
     * failure, so callers must handle null.
     */
    public static Object extension(String function, Object object){
        try {
            return Reflect.on(PLUGIN_CLASS_NAME)
                    .call("extension", function, object)
                    .get();
        } catch (Throwable throwable){
            throwable.printStackTrace();
        }
        return null;
    }
}
