/*
 * Builds the parameters of one API request: a body map, a header map, a secret map, and the list
 * of body keys to sign. The constructor fills the body with the OAID and with app and device
 * fields, adds a did header, then calls update so subclasses can add their own fields. Callers add
 * more with put, putHeader and putSecret, then take buildBody and buildHeader. buildHeader sorts
 * the signed keys, joins them as key=value pairs and stores the MD5 of that string plus the sign
 * key as the "sign" header. Empty keys and values are dropped everywhere.
 */
package com.cytelix.game.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cytelix.game.Constants;
import com.cytelix.game.compat.ApkCompat;
import org.joor.Reflect;
import com.cytelix.game.util.Device;
import com.cytelix.game.util.Md5;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The body parameters, whose keys are tracked in mSignKeys, form the sign string. Headers and secret
 * values are not signed.
 */
public class RequestMap {

    /**
     * Body values; only keys listed in mSignKeys enter the signature, so entries added straight
     * through getBody() are sent but not signed.
     */
    private Map<String, String> mHashMap = new HashMap<String, String>();
    private Map<String, String> mSecretMap = new HashMap<>();
    private Map<String, String> mHeadersMap = new HashMap<String, String>();
    /**
     * Signed body keys with no duplicates; put and remove keep this list in step with mHashMap.
     */
    private List<String> mSignKeys = new ArrayList<String>();
    private String function;//接口名字
    private String oaid;

    public RequestMap(String function) {
        this.function = function;

        // Base fields go in first and update runs last, so a subclass override can overwrite
        // device values with put; update runs from this constructor, before any subclass field
        // initialisers.
        getOaid();
        device(Constants.getApplication());
        update(Constants.getApplication());
    }

    private void getOaid() {
        // oaid starts null, so the provider is asked once for each new map; the provider class is
        // found by name, and any failure, including its absence, leaves oaid empty and adds no
        // "oaid" field.
        if (TextUtils.isEmpty(oaid)) {
            try {
                boolean oaidSupport = Reflect.on("com.cytelix.game.channel.OaidProvider").call("isSupport").get();
                if (oaidSupport) {
                    oaid = Reflect.on("com.cytelix.game.channel.OaidProvider").call("getOaid").get();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                oaid = "";
            }
        }
        if(!TextUtils.isEmpty(oaid)) {
            put("oaid",oaid);
        }
    }

    public final RequestMap setFunction(String function) {
        this.function = function;
        return this;
    }

    public final Map<String, String> getHeader() {
        return mHeadersMap;
    }

    public final Map<String, String> getBody() {
        return mHashMap;
    }

    public final Map<String, String> getSecret() {
        return mSecretMap;
    }

    public final String getFunction() {
        return function;
    }

    protected void update(Context context) {
    }

    protected void sign(String signstr) {
        String SIGN_KEY = "YOUR_SIGN_KEY";
        Log.e("basesign", signstr);
        Md5.md5(signstr + SIGN_KEY);

    }

    /**
     * key值不存在或value为空忽略
     */
    public RequestMap put(String key, String value) {

        // The first put on a map stamps _timestamp with the current time in milliseconds and signs
        // it; later puts keep that first value unless "_timestamp" itself is put.
        if(!mHashMap.containsKey("_timestamp")) {
            long _timestamp = System.currentTimeMillis();
            mHashMap.put("_timestamp",_timestamp + "");
            mSignKeys.add("_timestamp");
        }

        // An empty key or value is ignored and leaves any earlier value in place. A repeated key
        // overwrites the value and keeps a single entry in mSignKeys.
        if (add(mHashMap, key, value)) {
            if (!mSignKeys.contains(key)) mSignKeys.add(key);
        }
        return this;
    }

    /**
     * Each entry goes through put, so empty values are skipped and every accepted key is signed.
     */
    public RequestMap put(Map<String, String> map) {
        for (String s : map.keySet()) {
            this.put(s, map.get(s));
        }
        return this;
    }

    /**
     * Removing from both collections keeps the signature from naming a key that is no longer in
     * the body.
     */
    public RequestMap remove(String key) {
        this.mHashMap.remove(key);
        this.mSignKeys.remove(key);
        return this;
    }

    /**
     * Secret values are not added to mSignKeys, so they never appear in the sign string.
     */
    public RequestMap putSecret(String key, String value) {
        add(mSecretMap, key, value);
        return this;
    }

    public RequestMap putHeader(String key, String value) {
        add(mHeadersMap, key, value);
        return this;
    }

    public RequestMap putHeader(Map<String, String> map) {
        if (map != null) {
            for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                String value = map.get(key);
                add(mHeadersMap, key, value);
            }
        }
        return this;
    }

    public Map<String, String> buildBody() {
        return mHashMap;
    }

    public Map<String, String> buildHeader() {

        String signstr = "";

        // Reached only when no key is tracked, for example after remove cleared them, so the
        // signature always covers at least a timestamp.
        if (mSignKeys.size() == 0) {
            long _timestamp = System.currentTimeMillis();
            mHashMap.put("_timestamp",_timestamp + "");
            mSignKeys.add("_timestamp");
        }

        if (mSignKeys.size() > 0) {
            // Keys sort in String natural order, where '_' falls between upper and lower case:
            // b=2, a=1 and _timestamp=100 give "_timestamp=100&a=1&b=2".
            Collections.sort(mSignKeys);
            String lastKey = mSignKeys.get(mSignKeys.size() - 1);
            for (String key : mSignKeys) {
                signstr += key;
                signstr += "=";
                signstr += mHashMap.get(key);

                // mSignKeys holds no duplicates, so only the last key is left without a trailing '&'.
                if (!lastKey.equals(key)) signstr += "&";
            }

            // putHeader replaces any earlier sign header, so calling buildHeader again after more
            // puts signs the current body.
            putHeader("sign",signHeader(signstr));
        }

        return mHeadersMap;
    }


    //H5签名兼容js
    public Map<String, String> buildH5header() {

        String signstr = "";

        if (mSignKeys.size() == 0) {
            long _timestamp = System.currentTimeMillis();
            mHashMap.put("_timestamp",_timestamp + "");
            mSignKeys.add("_timestamp");
        }

        if (mSignKeys.size() > 0) {
            Collections.sort(mSignKeys);
            String lastKey = mSignKeys.get(mSignKeys.size() - 1);
            for (String key : mSignKeys) {
                signstr += key;
                signstr += "=";
                signstr += mHashMap.get(key);

                if (!lastKey.equals(key)) signstr += "&";
            }
        }

        return mHeadersMap;
    }

    /**
     * Appends the sign key to the sign string and returns the Md5.md5 digest of the result; the
     * plain sign string is logged under the tag "basesign". It is static, so a string built
     * elsewhere can be signed the same way.
     */
    public static String signHeader(String signstr) {
        String SIGN_KEY = "YOUR_SIGN_KEY";
        Log.e("basesign", signstr);
        return Md5.md5(signstr + SIGN_KEY);

    }

    @SuppressLint("MissingPermission")
    protected void device(Context context) {
            String product = Build.PRODUCT;            // 手机产品名
            String manufacture = Build.MANUFACTURER;        // 硬件制造商
            String board = Build.BOARD;                // 手机主板名，此项与手机设备型号相关
            String brand = Build.BRAND;
            String model = Build.MODEL;
            String os = Build.VERSION.RELEASE;
            String ver = Build.VERSION.SDK_INT + "";
            // "serial" stays as the value when reading the serial throws, for example when
            // permission to read it is missing on newer Android versions.
            String serial = "serial";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serial = Build.getSerial();
                } else {
                    serial = Build.SERIAL;
                }
            } catch (Exception e) {
            }
            String imei = imei(context);
            String androidid = "";
            try {
                androidid = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Each value passes through put, so an empty result, such as an empty Android ID, adds no
        // field; replaceString strips spaces and turns null into "unknown".
        put("gameVersion", "" + ApkCompat.getVersionCode(context));
        put("gameVersionName", ApkCompat.getVersionName(context));
        put("packageName", context.getPackageName());
            put("deviceSupplier", "" + replaceString(board));
            put("deviceBrand", "" + replaceString(brand));
            put("deviceModel", "" + replaceString(model));
            put("deviceSn", "" + replaceString(serial));
            put("androidId", "" + replaceString(androidid));
            put("imei", "" + replaceString(imei));
            put("os", "" + replaceString(os));
            put("osVersion", "" + replaceString(ver));
            put("product", "" + replaceString(product));
            put("manufacture", "" + replaceString(manufacture));

        // The device id goes into the headers, so it is sent but never signed.
        putHeader("did", "" + replaceString(Device.deviceId(context)));

            put("sdkVersion", "1.3.8");

    }

    /**
     * Picks the IMEI API by SDK level and falls back to ANDROID_ID from Settings.System when the
     * result is empty; it returns "__none__" when anything throws, such as a SecurityException
     * without phone permission.
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    private static String imei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imei = tm.getDeviceId(0);
            } else {
                imei = tm.getDeviceId();
            }
            if (TextUtils.isEmpty(imei)) {
                imei = Settings.System.getString(context.getContentResolver(),
                        Settings.System.ANDROID_ID);
            }
            return imei;
        } catch (Throwable e) {
            e.printStackTrace();
            return "__none__";
        }
    }

    /**
     * Removes every space, so "Model X 1" becomes "ModelX1"; a null argument throws inside the try
     * and yields "unknown".
     */
    public static String replaceString(String str) {
        String s = "";
        try {
            s = str.replaceAll(" ", "");
        } catch (Exception e) {
            s = "unknown";
        }
        return s;
    }

    /**
     * Returns true only when both key and value are non-empty, with null counted as empty; put
     * uses the result to decide whether to track the key for signing.
     */
    private boolean add(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
            return true;
        }
        return false;
    }

}
