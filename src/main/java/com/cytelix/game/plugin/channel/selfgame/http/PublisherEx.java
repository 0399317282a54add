/*
 * Adapts a Retrofit Call into the project's Publisher type. subscribe queues the call and moves
 * each callback onto the UI thread through UiThreadCompat.runNow. A non-null body goes to onNext,
 * failures go through a shared error wrapper, and onCompleted then runs on both the response and
 * the failure path. A null body counts as a failure; a 500 status is wrapped in Http500Error,
 * whose captured request and response text the wrapper posts with device details to an
 * error-report endpoint. A static timestamp shared by all instances limits connection-pool
 * eviction to once per five minutes.
 */
package com.cytelix.game.plugin.channel.selfgame.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cytelix.game.Constants;
import com.cytelix.game.compat.ApkCompat;
import com.cytelix.game.compat.LogCompat;
import com.cytelix.game.compat.UiThreadCompat;
import com.cytelix.game.function.Action;
import com.cytelix.game.function.Consumer;
import com.cytelix.game.request.RequestMap;
import com.cytelix.game.rxlite.Publisher;
import com.cytelix.union.common.CHParams;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;

public class PublisherEx<R> extends Publisher<R> {

    /**
     * The wrapped call, which subscribe queues. A Retrofit Call can be executed only once, so each
     * instance supports a single subscribe.
     */
    private final Call<R> call;
    /**
     * HTTP status of the last response whose body was null. It is not set on success or on
     * transport failure.
     */
    private int mCode;
    /**
     * Text of the last failure: the "http error:<code>---url:<url>" message for a null body,
     * otherwise the exception class name. It stays empty until a failure happens.
     */
    private String mLastError = "";

    public PublisherEx(Call<R> call) {
        super(call);
        this.call = call;
        // The first instance starts the shared five-minute window that evictAll checks.
        if (sLastEvictTime == 0) sLastEvictTime = System.currentTimeMillis();
    }

    /**
     * Static, so one eviction window covers every PublisherEx. It is zero until the first
     * constructor runs.
     */
    private static long sLastEvictTime;

    // Drops pooled connections when more than five minutes have passed since the last eviction
    private static void evictAll() {
        // Any failure reaching the client or the pool is swallowed, so subscribe never fails here.
        // The timestamp is then left unchanged, so eviction is tried again on the next subscribe.
        try {
            // 300000 ms is five minutes. For example, with sLastEvictTime at 1,000,000, a call at
            // 1,250,000 skips eviction, and one at 1,300,000 evicts and resets the stamp.
            if (System.currentTimeMillis() - sLastEvictTime >= 300000L) {
                HttpClient.manager().getRetrofitClient().connectionPool().evictAll();
                sLastEvictTime = System.currentTimeMillis();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void subscribe(final Consumer<R> onNext, final Consumer<Throwable> onError, final Action onCompleted) {
        // Every failure path goes through this wrapper. onError receives a new generic "http
        // error" Exception rather than the original throwable, and only an Http500Error also
        // triggers sendError.
        final Consumer<Throwable> error = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (onError != null) {
                    onError.accept(new Exception("http error"));
                }
                try {
                    // A plain Exception from a non-500 null body, or a transport failure, sends no
                    // report.
                    if (throwable != null && throwable instanceof Http500Error) {
                        sendError(throwable);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };

        // Runs before every enqueue, so after a five-minute gap the pooled connections are dropped
        // before this request is queued.
        evictAll();

        // Asynchronous: subscribe returns at once, and the callbacks below run later, each sent to
        // the UI thread.
        call.enqueue(new Callback<R>() {

            @Override
            public void onResponse(final Call<R> call, final Response<R> response) {
                UiThreadCompat.runNow(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            R body = response.body();
                            // Retrofit leaves body null for non-2xx statuses and for 204 or 205,
                            // so this branch handles HTTP errors. For example, a 404 gives "http
                            // error:404---url:<request url>".
                            if (body == null) {
                                mCode = response.code();
                                String errorMessage = "error";
                                try {
                                    errorMessage = "http error:" + response.code() + "---url:" + call.request().url().toString();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                mLastError = errorMessage;
                                // Only status 500 builds an Http500Error, which reads the error
                                // body and headers and leads to a report. Other codes pass a plain
                                // Exception.
                                error.accept((mCode == 500) ? new Http500Error(call.request(), response) : new Exception(errorMessage));
                                try {
                                    Log.e("TAG", response.raw().protocol().toString() + "---duration:" + System.currentTimeMillis());
                                } catch (Throwable ignored) {
                                }
                            } else {
                                // If onNext throws, the catch below sets mLastError to that
                                // exception's class name and still calls onError, so a subscriber
                                // can see both callbacks.
                                if (onNext != null) {
                                    onNext.accept(body);
                                }
                                try {
                                    Log.e("TAG", response.raw().protocol().toString());
                                } catch (Throwable ignored) {
                                }
                            }
                        } catch (Throwable e) {
                            try {
                                mLastError = e.getClass().getName();
                            } catch (Throwable t) {
                                try {
                                    t.printStackTrace();
                                } catch (Throwable ignored) {
                                }
                            }
                            // If the error wrapper threw inside the try above, it is called a
                            // second time here with that exception, so onError may run twice for
                            // one response.
                            try {
                                error.accept(e);
                            } catch (Throwable ignored) {
                                e.printStackTrace();
                            }
                        }

                        // Runs after either branch and after any caught exception, so onCompleted
                        // follows onNext or onError for every response.
                        try {
                            if (onCompleted != null) {
                                onCompleted.run();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final Call<R> call, final Throwable throwable) {
                UiThreadCompat.runNow(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Records only the class name, for example
                            // "java.net.SocketTimeoutException". The throwable itself is passed on
                            // to the error wrapper.
                            mLastError = throwable.getClass().getName();
                        } catch (Throwable ignored) {
                        }
                        try {
                            error.accept(throwable);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        try {
                            // Same order as the response path: onCompleted runs after the error
                            // callback even when that callback threw.
                            if (onCompleted != null) {
                                onCompleted.run();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts a form-encoded report for a 500 failure. The whole body sits inside one try, so
     * nothing here escapes into the subscriber's callbacks, and the outcome of the queued OkHttp
     * call is only logged.
     */
    @SuppressLint("MissingPermission")
    private void sendError(Throwable throwable) {
        try {
            RequestMap requestMap = new RequestMap("");
            // The device id comes from the "did" header of a new RequestMap.
            String uuid = requestMap.getHeader().get("did");
            String board = Build.BOARD;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String serial = "serial";
            try {
                // Reads Build.SERIAL by reflection. On failure the placeholder "serial" is kept.
                Field serialField = Build.class.getField("SERIAL");
                serial = serialField.get(null).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String imei = "imei";
            try {
                // Without phone-state permission getDeviceId throws a SecurityException. The catch
                // keeps the "imei" placeholder; a null return is formatted as the text null.
                TelephonyManager tm = (TelephonyManager) Constants.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String andid = "android";
            try {
                andid = Settings.Secure.getString(Constants.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String error = ((Http500Error) throwable).mError;
            // Checked only after the device lookups. A null or empty mError, for example when
            // Http500Error could not build its text, sends nothing.
            if (TextUtils.isEmpty(error)) {
                return;
            }
            // Only the error text is JSON-escaped, by JSONObject.quote, which also adds its
            // quotes. The other values are placed between literal quotes without escaping.
            String errorStr = String.format("{\"error\":%s,\"uuid\":\"%s\",\"board\":\"%s\",\"brand\":\"%s\",\"model\":\"%s\",\"serial\":\"%s\",\"imei\":\"%s\",\"andid\":\"%s\"}", JSONObject.quote(error), uuid, board, brand, model, serial, imei, andid);

            // Package id is read from CHParams under "com.cytelix.game.package.id".
            String pkgid = CHParams.getParams("com.cytelix.game.package.id");
            // context is the device JSON from getContext, and error is the JSON string built
            // above.
            RequestBody requestBody = new FormBody.Builder()
                    .add("platform", "android")
                    .add("pkgid", pkgid)
                    .add("context", getContext())
                    .add("error", errorStr)
                    .build();
            Request request = new Request.Builder()
                    .url(Constants.Host() + "/v2/common/error-report")
                    .post(requestBody)
                    .build();
            okhttp3.OkHttpClient client = HttpClient.manager().getOkHttpClient();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    LogCompat.d(response.protocol() + " " + response.code() + " " + response.message());
                    // string() reads the whole body and closes it, so the body can be read only
                    // once.
                    LogCompat.d("onResponse: " + response.body().string());
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a flat JSON object of build and device properties. A failure outside the per-lookup
     * catches returns the literal "unknown" instead of JSON.
     */
    @SuppressLint("MissingPermission")
    private String getContext() {
        try {
            String product = Build.PRODUCT;
            String manufacture = Build.MANUFACTURER;
            String board = Build.BOARD;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String os = Build.VERSION.RELEASE;
            String osVersion = Build.VERSION.SDK_INT + "";
            String serial = "serial";
            try {
                // From API 26, Build.getSerial is used; it throws without the needed permission,
                // and that leaves the "serial" placeholder.
                if (Build.VERSION.SDK_INT >= 26) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
            } catch (Exception ignored) {
            }

            // Unlike sendError, the defaults here are empty strings, which replaceString leaves
            // empty.
            String imei = "";
            try {
                TelephonyManager tm = (TelephonyManager) Constants.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String andid = "";
            try {
                andid = Settings.Secure.getString(Constants.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // gameVersion is the app version code followed by gameModel in parentheses. For
            // example, version code 12 gives "12(275)".
            String gameVersion = ApkCompat.getVersionCode(Constants.getApplication()) + "";
            String gameModel = "275";
            String deviceSupplier = board;
            String deviceBrand = brand;
            String deviceModel = model;
            String deviceSn = serial;
            String deviceCode = andid;
            // Every device value passes through replaceString, so "Pixel 4 XL" becomes "Pixel4XL"
            // and a null value becomes "unknown". No value is JSON-escaped.
            return String.format("{\"gameVersion\":\"%s(%s)\",\"deviceSupplier\":\"%s\",\"deviceBrand\":\"%s\",\"deviceModel\":\"%s\",\"deviceSn\":\"%s\",\"androidId\":\"%s\",\"imei\":\"%s\",\"os\":\"%s\",\"osVersion\":\"%s\",\"product\":\"%s\",\"manufacture\":\"%s\"}",
                    gameVersion, gameModel,
                    replaceString(deviceSupplier),
                    replaceString(deviceBrand),
                    replaceString(deviceModel),
                    replaceString(deviceSn),
                    replaceString(deviceCode),
                    replaceString(imei),
                    replaceString(os),
                    replaceString(osVersion),
                    replaceString(product),
                    replaceString(manufacture));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Removes every space. A null input throws NullPointerException inside the try, which maps to
     * "unknown".
     */
    private String replaceString(String string) {
        try {
            return string.replaceAll(" ", "");
        } catch (Exception e) {
        }
        return "unknown";
    }

    /**
     * Carries a text dump of a failed request and response in mError, which sendError reads. The
     * exception itself gets no message.
     */
    public static class Http500Error extends RuntimeException {
        /**
         * Stays null if both the dump and the stack-trace fallback fail. sendError treats null as
         * nothing to report.
         */
        String mError;

        public Http500Error(Request request, Response response) {
            String logDescription = "";
            // If reading the request URL or headers fails, mError becomes that exception's trace
            // and the response is never read.
            try {
                logDescription += request.url().toString() + "\n";
                for (int i = 0; i < request.headers().size(); i++) {
                    logDescription += "header:" + request.headers().name(i) + "---val:" + request.headers().value(i) + "\n";
                }
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    mError = collectExceptionInfo(e);
                } catch (Throwable ignored) {
                }
                return;
            }
            try {
                // No newline follows the code, so the first response header starts right after it,
                // for example "code:500header:Server---val:...". Each response part has its own
                // guard, so one unreadable part does not drop the rest.
                logDescription += "code:" + response.code();
            } catch (Throwable ignored) {
            }
            try {
                for (int i = 0; i < response.headers().size(); i++) {
                    logDescription += "header:" + response.headers().name(i) + "---val:" + response.headers().value(i) + "\n";
                }
            } catch (Throwable ignored) {
            }
            try {
                logDescription += response.message() + "\n";
            } catch (Throwable ignored) {
            }
            try {
                // Reads the Retrofit error body, which uses it up.
                logDescription += response.errorBody().string() + "\n";
            } catch (Throwable ignored) {
            }
            try {
                // Newlines become "<br />" and tabs are removed, so the stored text is a single
                // line with HTML breaks.
                mError = logDescription.replaceAll("\\n", "<br />").replaceAll("\\t", "");
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    mError = collectExceptionInfo(e);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Writes ex's stack trace, then each cause's trace again followed by a newline. It applies the
     * same newline-to-"<br />" and tab removal as Http500Error, and also prints the trace to
     * standard error.
     */
    private static String collectExceptionInfo(Throwable ex) {
        Writer mWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mWriter);
        ex.printStackTrace(mPrintWriter);
        ex.printStackTrace();
        Throwable mThrowable = ex.getCause();
        while (mThrowable != null) {
            mThrowable.printStackTrace(mPrintWriter);
            mPrintWriter.append("\n");
            mThrowable = mThrowable.getCause();
        }
        mPrintWriter.close();
        return mWriter.toString().replaceAll("\\n", "<br />").replaceAll("\\t", "");
    }
}
