/*
 * Checks how ChannelRequest builds a request. The body gains device and version fields, drops
 * empty values and keeps secret values out of plain fields. The header's sign must match an MD5
 * recomputed here over the sorted body plus the sign key. The secret must be recoverable by
 * AES/CBC decryption of the body's __security envelope. A second test checks the sign after a
 * removal, and an AES round trip after initializing with short key and iv strings.
 */
package com.cytelix.game.channel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.cytelix.game.core.CoreSupport;
import com.cytelix.game.util.AES;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ChannelRequestTest {

    @Test
    public void bodyCarriesDeviceFieldsAndIsSignedWithSecretsSealed() throws Exception {
        CoreSupport.boot();
        ChannelRequest request = ChannelRequest.create()
                .put("name", "player one")
                .put("Zone", "Z")
                .put("empty", "")
                .putSecret("password", "pw1");
        Map<String, String> header = request.buildHeader();
        Map<String, String> body = request.buildBody();

        // Each device field must be present and non-empty, while the "empty" parameter put with an
        // empty value must be missing altogether.
        for (String key : new String[]{"_timestamp", "gameVersion", "packageName", "deviceBrand", "deviceModel",
                "androidId", "imei", "os", "osVersion", "product", "manufacture"}) {
            assertFalse(key, body.get(key) == null || body.get(key).isEmpty());
        }
        assertEquals("1.3.8", body.get("sdkVersion"));
        assertFalse(body.containsKey("empty"));
        // The secret is absent under its own name and appears only inside the encrypted envelope,
        // under the same name prefixed with two underscores.
        assertFalse(body.containsKey("password"));
        assertEquals("1001", header.get("pkgid"));
        assertFalse(header.get("did").isEmpty());

        assertEquals(sign(body), header.get("sign"));

        // __security is Base64 of a JSON object whose iv and value fields are each Base64; the
        // value is decrypted with the AES key and that iv, giving JSON that holds __password.
        JSONObject envelope = new JSONObject(new String(Base64.decode(body.get("__security"), Base64.NO_WRAP)));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Base64.decode(envelope.getString("iv"), Base64.NO_WRAP)));
        String plain = new String(cipher.doFinal(Base64.decode(envelope.getString("value"), Base64.NO_WRAP)),
                StandardCharsets.UTF_8);
        assertEquals("pw1", new JSONObject(plain).getString("__password"));
    }

    @Test
    public void aRemovedParameterLeavesTheSignAndAShortIvStillDecrypts() throws Exception {
        CoreSupport.boot();
        ChannelRequest request = ChannelRequest.create().put("name", "player one");
        // The removed parameter must be missing from the body that the sign is computed over, so
        // the header's sign must still match a recomputation over that body.
        request.remove("name");
        assertEquals(sign(request.buildBody()), request.buildHeader().get("sign"));

        // AES is initialized with three-character key and iv strings; encrypting and then
        // decrypting must still give back the plaintext.
        AES.init("key", "iv");
        assertEquals("pw1", AES.decrypt(AES.encryptToString("pw1")));
    }

    /** The MD5 of the body's pairs in key order, joined by '&', with the sign key appended. */
    private static String sign(Map<String, String> body) throws Exception {
        // Example: the body {b=2, a=1} is ordered by the TreeMap as "a=1&b=2"; the sign key is
        // appended and the MD5 of the UTF-8 bytes is taken.
        StringBuilder sorted = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(body).entrySet()) {
            // No separator is placed before the first pair, only between pairs.
            sorted.append(sorted.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sorted + "YOUR_SIGN_KEY").getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032x pads with leading
        // zeros, so the result is always 32 lowercase hex characters.
        return String.format("%032x", new BigInteger(1, md5));
    }
}
