/*
 * Wraps request data for transport and checks it. encrypt flattens a string map into a JSON
 * object, encrypts it with AES under SECRET_KEY and a fresh random IV, and returns Base64 of a
 * small JSON envelope that holds the Base64 IV and the Base64 ciphertext. decrypt peels those same
 * layers in reverse order. sign appends SIGN_KEY to a string and returns its MD5 through Md5.
 * intercept passes every request on unchanged, while update and extension do nothing.
 */
package com.cytelix.plugin.publish.okhttp;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.jackson.JacksonParser;
import com.cytelix.game.request.RequestMap;
import com.cytelix.game.util.AES;
import com.cytelix.game.util.Md5;
import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpPlugin {

	public static final String SECRET_KEY = "YOUR_AES_KEY_16B";
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";
	private static final String SECRET_FORMAT ="{\"iv\":\"%s\",\"value\":\"%s\"}";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * The IV is 8 random bytes written as 16 lowercase hex characters. That hex text, not the raw
	 * bytes, is what encrypt passes to AES.init and places in the envelope.
	 */
	private static String randomIv() {
		byte[] bytes = new byte[8];
		RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(16);
		for (byte b : bytes) {
			// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff"
			// rather than as a sign-extended value.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
	
	public static Response intercept(Interceptor.Chain chain) throws IOException {
		return chain.proceed(chain.request());
	}

	public static void update(RequestMap requestMap) {}
	
	/**
	 * Entries with an empty key or value are dropped. Keys get a "__" prefix unless they already
	 * have one, so {uid=7} is encrypted as {"__uid":"7"}. A " or \ in a key or value is escaped.
	 */
	public static String encrypt(Map<String, String> unsecretMap){
		String secretValue = "{";
        List<String> secretList = new ArrayList<>();
        for (String key : unsecretMap.keySet()){
            String value = unsecretMap.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
                continue;
            }
            if (!key.startsWith("__")){
                key = "__" + key;
            }
            // Backslashes are escaped before quotes. In the reverse order, the backslash added for
            // each quote would be doubled again.
            key = key.replace("\\", "\\\\").replace("\"", "\\\"");
            value = value.replace("\\", "\\\\").replace("\"", "\\\"");
            secretList.add("\"" + key + "\":" + "\"" + value + "\"");
        }

        // Entries are joined by commas with none after the last one. Two entries give
        // {"__a":"1","__b":"2"}, and an empty or fully skipped map gives "{}".
        for (int i = 0; i < secretList.size(); i ++){
            secretValue += secretList.get(i) + (i == secretList.size() - 1 ? "" : ",");
        }
        secretValue += "}";

        // A new IV on each call makes the same map encrypt to different output every time.
        // AES.init must run with that IV before AES.encrypt.
        String iv = randomIv();
        AES.init(SECRET_KEY, iv);
        byte[] result = AES.encrypt(secretValue);
        // The IV field is Base64 of the hex text itself, so decrypt gets back those same ASCII
        // bytes as its IV.
        String format = String.format(SECRET_FORMAT,
                Base64.encodeToString(iv.getBytes(), Base64.NO_WRAP),
                Base64.encodeToString(result,Base64.NO_WRAP));
        return Base64.encodeToString(format.getBytes(),Base64.NO_WRAP);
		
	}

	/**
	 * The outer Base64 decode runs before the try, so a failure there reaches the caller. Any
	 * failure later, while parsing the envelope or decrypting, returns "".
	 */
	public static String decrypt(String body){
		String value = new String(Base64.decode(body, Base64.NO_WRAP));
        try {
            JsonSecurity jsonSecurity = JacksonParser.parser(value, JsonSecurity.class);
            byte[] result = AES.decrypt(Base64.decode(jsonSecurity.value().getBytes(), Base64.NO_WRAP),
                    SECRET_KEY,
                    Base64.decode(jsonSecurity.iv().getBytes(),Base64.NO_WRAP));
            String v= new String(result);

			Log.e("支付数据解密",  v );


			return v;

        }catch (Throwable e){

            return "";
        }
    }

    /**
     * Typed view of the envelope that encrypt writes, exposing its iv and value fields.
     */
    public static class JsonSecurity extends Jackson{
        String iv(){
            return get("", "iv");
        }
        String value(){
            return get("", "value");
        }
    }

	/**
	 * The digest covers the input with SIGN_KEY appended at its end, so sign("a=1") hashes "a=1"
	 * followed by the key. The receiver must build signString in the same order.
	 */
	public static String sign(String signString){
		String result = signString + SIGN_KEY;

		return  Md5.md5(result);
	}
	
	public static Object extension(String ext, Object object) 
    {
        return null;
    }

}
