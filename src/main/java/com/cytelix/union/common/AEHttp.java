/*
 * Builds a JSON payload of app version, package name and device and OS identifiers, then posts it
 * asynchronously with OkHttp to either the login endpoint or LOG_URL. Both senders start from
 * commonParams, add a "type" field, attach a "did" header that replaceString has cleaned, and only
 * log the outcome, so nothing is reported back to the caller. commonParams takes its context from
 * AESession's main activity, so AESDK.mainInit or AESDK.onCreate(Activity) must have stored one
 * before either sender runs.
 */
package com.cytelix.union.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cytelix.game.Constants;
import com.cytelix.game.compat.ApkCompat;
import com.cytelix.game.util.Device;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AEHttp {
	
    private static final String LOG_URL = "";
	private static final String TAG = AEHttp.class.getSimpleName();

	/**
	 * Built once at class load from Constants.Host(), so the host stays fixed for the life of the
	 * process.
	 */
	private static final String HARD_LOGIN = Constants.Host()+"/v2/hardcore/login";
    
    /**
     * Media type for every request body sent here; the utf-8 charset matches the string from
     * JSONObject.toString().
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 硬派登录
     */
	public static void hardLogin(String channel,String openid,String token){
		// Sends the common device payload with type "and"; enqueue returns at once and the
		// callbacks run later on an OkHttp worker thread.
		JSONObject object = commonParams();
		try {
			// put only fails on a null key or a non-finite number, so with these constant
			// arguments the catch is not reached.
			object.put("type","and");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(JSON, object.toString());
		// Each call creates its own OkHttpClient, so no connection pool or dispatcher is shared
		// between requests.
		OkHttpClient client = new OkHttpClient();
		// The header value is Device.deviceId with spaces stripped, the same format the body
		// fields use.
		Request request = new Request.Builder().
				addHeader("did",replaceString(Device.deviceId(AESession.getApplication()))).
				url(HARD_LOGIN).
				post(body).
				build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(TAG,"请求失败:"+e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Logs the ResponseBody object itself rather than its text; closing the response
				// frees the underlying connection.
				Log.e(TAG,"请求结果:"+response.body());
				response.close();
			}
		});
	}

    /**
     * Same payload, header and logging callbacks as hardLogin, posted to LOG_URL instead of the
     * login endpoint.
     */
    public static void log(){
        JSONObject object = commonParams();
        try {
            object.put("type","and");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(JSON, object.toString());
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().
                addHeader("did",replaceString(Device.deviceId(AESession.getApplication()))).
                url(LOG_URL).
                post(body).
                build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG,"请求失败:"+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e(TAG,"请求结果:"+response.body());
                response.close();
            }
        });
    }

	/**
	 * Every string except the two version values and the package name passes through
	 * replaceString, so spaces are removed and a null becomes "unknown".
	 */
	@SuppressLint("MissingPermission")
    public static JSONObject commonParams(){
        String product = android.os.Build.PRODUCT;
        String manufacture = android.os.Build.MANUFACTURER;
        String board = android.os.Build.BOARD;
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        String os = android.os.Build.VERSION.RELEASE;
        String osVersion = ""+android.os.Build.VERSION.SDK_INT;
        // "serial" survives as the value when getSerial throws, for example on API 26+ without the
        // phone-state permission.
        String serialNum = "serial";
        try {
            if(Build.VERSION.SDK_INT>=26){
                serialNum= android.os.Build.getSerial();
            }else{
                serialNum= Build.SERIAL;
            }
        }catch (Exception e){

        }
        // imei returns "__none__" rather than throwing when the telephony lookup fails.
        String imei = imei(AESession.getMainActivity());
        // Stays empty if reading ANDROID_ID throws.
        String aid = "";
        try {
            aid = Settings.Secure.getString(AESession.getMainActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

		JSONObject object = new JSONObject();
		try {
			object.put("gameVersion",""+ApkCompat.getVersionCode(AESession.getMainActivity()));			// 游戏版本号
			object.put("gameVersionName",ApkCompat.getVersionName(AESession.getMainActivity()));			// 游戏版本名称
			object.put("packageName",AESession.getMainActivity().getPackageName());		// 包名
			object.put("deviceSupplier", replaceString(board));							// 设备厂商信息
			object.put("deviceBrand",replaceString(brand));								// 品牌
			object.put("deviceModel",replaceString(model));								// 型号
			object.put("deviceSn",replaceString(serialNum));							// 设备号
			object.put("androidId",replaceString(aid));									// android_id
			object.put("imei",replaceString(imei));										// imei
			object.put("os",replaceString(os));											// 系统版本
			object.put("osVersion",replaceString(osVersion));							// 系统版本号
			object.put("product",replaceString(product));								// 产品信息
			object.put("manufacture",replaceString(manufacture));						// 生产信息
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * replaceAll treats " " as a regex for one literal space, so "Pixel 5" becomes "Pixel5"; a
	 * null input throws NullPointerException inside the try and yields "unknown".
	 */
	public static String replaceString(String input){
		try {
			String output = input.replaceAll(" ","");
			return output;
		}catch (Exception e){
			return "unknown";
		}
	}

    /**
     * Picks the API by SDK level: getImei on 26+, getDeviceId(0) on 23–25 and getDeviceId() below
     * that; any Throwable, such as a SecurityException or a null context, returns "__none__".
     */
    @SuppressLint({"MissingPermission","NewApi"})
    private static String imei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            String val = null;
            if (Build.VERSION.SDK_INT >= 26) {
                val = tm.getImei();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val = tm.getDeviceId(0);
            } else {
                val = tm.getDeviceId();
            }
            // On 26+, getImei is queried a second time, and an empty result is replaced with
            // ANDROID_ID read through Settings.System.
            if (Build.VERSION.SDK_INT >= 26) {
                if (TextUtils.isEmpty(tm.getImei())) {
                    val = android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
            return val;
        } catch (Throwable t) {
            t.printStackTrace();
            return "__none__";
        }
    }
}
