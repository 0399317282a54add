/*
 * Reports a crash to the game server from a separate service. onStartCommand takes the error text
 * from the starting intent, and sendCrash wraps it with device identifiers into a JSON string,
 * adds a second JSON description from getContext, and posts both as a form through OkHttp. When
 * the post gets an answer or fails, and when the request cannot even be built, exit kills the
 * whole process.
 */
package com.cytelix.game.core.crash;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cytelix.game.Constants;
import com.cytelix.game.compat.ApkCompat;
import com.cytelix.game.compat.LogCompat;
import com.cytelix.game.compat.UiThreadCompat;
import com.cytelix.game.request.RequestMap;
import com.cytelix.union.common.CHParams;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * 崩溃信息上报服务
 */
public class CrashService extends Service {
    private OkHttpClient mOkHttpClient;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Requires both the bundle under "intentBundle" and a non-empty "intentError" string
        // inside it; otherwise this start does nothing.
        if (intent!=null && intent.getBundleExtra("intentBundle")!=null) {
            String error = intent.getBundleExtra("intentBundle").getString("intentError");
            if (!TextUtils.isEmpty(error)) {
                LogCompat.e(error);
                // The process ends once the report has been answered or has failed.
                sendCrash(error);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint({"MissingPermission","HardwareIds"})
    private void sendCrash(String error){
        initOkHttpClient();
        try {
            RequestMap map=new RequestMap("");
            Map header=map.getHeader();
            // The device id is read from the header map of a RequestMap built with an empty
            // argument.
            String uuid= (String) header.get("did");
            String board = android.os.Build.BOARD;
            String brand = android.os.Build.BRAND;
            String model = android.os.Build.MODEL;
            String serial= "serial";
            try {
                // Reads Build.SERIAL through reflection; any failure keeps the literal placeholder
                // "serial".
                Field field=android.os.Build.class.getField("SERIAL");
                serial=(field).get(null).toString();
            } catch (Exception e) {
                serial="serial";
                e.printStackTrace();
            }
            String imei = "imei";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                // If getDeviceId returns null, the later %s writes the text null inside the
                // quotes.
                imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
                imei = "imei";
                e.printStackTrace();
            }
            String andid = "android";
            try {
                andid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                andid = "android";
                e.printStackTrace();
            }
            // Only the error goes through JSONObject.quote, which supplies its own quotes and
            // escaping, so its placeholder has none; the other values sit inside literal quotes.
            error=String.format("{\"error\":%s,\"uuid\":\"%s\",\"board\":\"%s\",\"brand\":\"%s\",\"model\":\"%s\",\"serial\":\"%s\",\"imei\":\"%s\",\"andid\":\"%s\"}",JSONObject.quote(error),uuid,board,brand,model,serial,imei,andid);

            String pkgid= CHParams.getParams("com.cytelix.game.package.id");
            // The form carries five fields: gameid and pkgid come from CHParams lookups, context
            // is getContext's JSON and error is the string built above.
            Request.Builder requestBuilder=
                    new Request.Builder()
                    .url(Constants.Host() + "/v2/common/error-report")
                    .post(new FormBody.Builder()
                            .add("platform","android")
                            .add("gameid",CHParams.getParams("com.cytelix.game.id"))
                            .add("pkgid", pkgid)
                            .add("context",getContext())
                            .add("error",error)
                            .build());
            Request request =requestBuilder.build();
            Call call = mOkHttpClient.newCall(request);
            // enqueue runs the request on OkHttp's own threads and returns at once, so sendCrash
            // ends before any answer arrives.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    e.printStackTrace();
                    exit();
                }
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    LogCompat.d(response.protocol() + " " +response.code() + " " + response.message());
                    // string() reads the whole body and closes it, so the body cannot be read
                    // again.
                    LogCompat.d("onResponse: " +response.body().string());

                    UiThreadCompat.runNow(new Runnable() {
                        @Override
                        public void run() {
                            stopSelf();
                        }
                    });
                    // stopSelf is handed to UiThreadCompat.runNow, and exit follows immediately on
                    // this callback thread.
                    exit();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // Failures while building or enqueuing the request also end the process.
            exit();
        }
    }

    private void exit() {
        // Kills the current process, which takes down every component running in it, not just this
        // service.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Builds a second JSON object describing the device and app version. Spaces are stripped from
     * each value, "os" holds the release string and "osVersion" the SDK level, and any failure
     * returns the plain text unknown.
     */
    @SuppressLint("MissingPermission")
    private String getContext(){
        try {
            String product = android.os.Build.PRODUCT;
            String manufacture = android.os.Build.MANUFACTURER;
            String board = android.os.Build.BOARD;
            String brand = android.os.Build.BRAND;
            String model = android.os.Build.MODEL;
            String version = android.os.Build.VERSION.RELEASE;
            String sdkVersion = android.os.Build.VERSION.SDK_INT+"";
            String sn = "serial";
            try {
                if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O){
                    // On Android O and later getSerial needs a permission; without it the
                    // SecurityException is caught and "serial" is kept.
                    sn=android.os.Build.getSerial();
                }else{
                    sn= android.os.Build.SERIAL;
                }
            } catch (Exception e) {
                sn="serial";
            }
            // Unlike in sendCrash, the fallbacks here are empty strings rather than placeholder
            // words.
            String imei = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
                imei = "";
                e.printStackTrace();
            }
            String andid = "";
            try {
                andid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                andid = "";
                e.printStackTrace();
            }
            return String.format("{\"gameVersion\":\"%s\",\"deviceSupplier\":\"%s\",\"deviceBrand\":\"%s\",\"deviceModel\":\"%s\",\"deviceSn\":\"%s\",\"androidId\":\"%s\",\"imei\":\"%s\",\"os\":\"%s\",\"osVersion\":\"%s\",\"product\":\"%s\",\"manufacture\":\"%s\"}",
                    ApkCompat.getVersionCode(this) + "",
                    replaceString(board), replaceString(brand), replaceString(model), replaceString(sn),replaceString(andid),
                    replaceString(imei), replaceString(version), replaceString(sdkVersion), replaceString(product), replaceString(manufacture));
        } catch (Throwable e) {
            e.printStackTrace();
            return "unknown";
        }
    }

    private String replaceString(String src){
        try {
            // A null value, such as a null device id, makes replaceAll throw, and the value
            // becomes unknown.
            return src.replaceAll(" ","");
        } catch (Exception e) {
            return "unknown";
        }
    }

    private void initOkHttpClient() {
        // The client is built once and reused; BODY logging records full request and response
        // bodies, headers included.
        if (mOkHttpClient == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .build();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
