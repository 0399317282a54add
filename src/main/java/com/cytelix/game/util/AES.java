/*
 * Encrypts and decrypts strings and bytes with AES/CBC/PKCS5Padding, using a key and IV that init
 * sets for the whole process. The key and IV strings are each padded with '0' or cut to 16
 * characters, then taken as UTF-8 bytes. encryptToString produces uppercase hex, and
 * decrypt(String) reverses it. init must therefore run before either call, with the same values on
 * both sides. Cryptographic failures are printed and reported as null rather than thrown.
 */
package com.cytelix.game.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    private static final String CipherMode = "AES/CBC/PKCS5Padding";


    /**
     * Used by every static call; only init replaces these values.
     */
    private static String sPassword = "";
    private static String sIv = "";

    public static void init(String password, String iv) {
        sIv = iv;
        sPassword = password;
    }


    /**
     * Each byte becomes two hex digits: 10 gives "a", padded to "0a", and -1 masked to 0xFF gives
     * "ff"; the result is uppercased, so {10, -1} becomes "0AFF".
     */
    public static String byte2hex(byte[] data) {
        StringBuffer sb = new StringBuffer(data.length * 2);
        String sTemp;
        for (int i = 0; i < data.length; i++) {
            sTemp = Integer.toHexString(0xFF & data[i]);
            if (sTemp.length() == 1) {
                sb.append("0");
            }
            sb.append(sTemp);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Decodes the hex to bytes, then encodes them as Base64 with DEFAULT flags, which on Android
     * inserts line breaks, including a trailing newline.
     */
    public static String hex2base64(String hex) {
        return Base64.encodeToString(hex2byte(hex), Base64.DEFAULT);
    }


    /**
     * Pads with '0' up to 16 characters or truncates to 16, so "abc" becomes "abc" followed by
     * thirteen '0'. The key is 16 bytes only when each character is one UTF-8 byte; otherwise the
     * key length changes and cipher init may fail.
     */
    private static SecretKeySpec createKey(String password) {
        if (password == null) {
            password = "";
        }
        StringBuffer sb = new StringBuffer(16);
        sb.append(password);
        while (sb.length() < 16) {
            sb.append("0");
        }
        if (sb.length() > 16) {
            sb.setLength(16);
        }
        byte[] data = null;

        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new SecretKeySpec(data, "AES");
    }

    /**
     * Reads two characters per byte after lowercasing, so "0aFF" gives {10, -1}. An odd trailing
     * character is dropped, input shorter than 2 gives an empty array, and a non-hex pair throws
     * NumberFormatException.
     */
    private static byte[] hex2byte(String hex) {
        byte[] b;
        if (hex == null || hex.length() < 2) {
            b = new byte[0];
        } else {
            hex = hex.toLowerCase();
            b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                String item = hex.substring(i * 2, i * 2 + 2);
                int n = Integer.parseInt(item, 16);
                n = n & 0xff;
                b[i] = (byte) n;
            }
        }
        return b;
    }

    public static String decrypt(String hexText) {
        byte[] mText;
        try {
            mText = hex2byte(hexText);
        } catch (Exception e) {
            e.printStackTrace();
            // Input that is not valid hex is decrypted as its raw platform-encoded bytes instead.
            mText = hexText.getBytes();
        }
        // Derives the IV bytes from sIv exactly as encrypt does, so text from encryptToString
        // decrypts under the same init values.
        mText = AES.decrypt(mText, sPassword, createIV(sIv).getIV());

        // Null means decryption failed, for example a wrong key, a wrong IV or bad padding.
        if (mText == null) {
            return null;
        } else {
            String result = null;
            try {
                result = new String(mText, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }
    }

    /**
     * 解密字节数据
     */
    public static byte[] decrypt(byte[] content, String password, byte[] iv) {
        // Unlike encrypt, this takes the IV as raw bytes; any failure is printed and yields null.
        try {
            SecretKeySpec key = createKey(password);
            Cipher cipher = Cipher.getInstance(CipherMode);
            IvParameterSpec vector = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, key, vector);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same 16-character padding and truncation as createKey, matching the 16-byte block size that
     * CBC requires for its IV.
     */
    private static IvParameterSpec createIV(String iv) {

        byte[] data = null;

        if (iv == null) {
            iv = "";
        }

        StringBuffer sb = new StringBuffer(16);
        sb.append(iv);

        while (sb.length() < 16) {
            sb.append("0");
        }

        if (sb.length() > 16) {
            sb.setLength(16);
        }

        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new IvParameterSpec(data);
    }

    private static IvParameterSpec createIV1(String iv) {

        byte[] data = null;

        if (iv == null) {
            iv = "";
        }

        StringBuffer sb = new StringBuffer(16);
        sb.append(iv);

        while (sb.length() < 16) {
            sb.append("0");
        }

        if (sb.length() > 16) {
            sb.setLength(16);
        }

        try {
            data = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return new IvParameterSpec(data);
    }

    /**
     * Encrypts the UTF-8 bytes with the shared key and IV and renders the ciphertext as uppercase
     * hex, the form decrypt(String) accepts.
     */
    public static String encryptToString(String pt) {
        byte[] plaintextBytes = null;

        try {
            plaintextBytes = pt.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AES.byte2hex(AES.encrypt(plaintextBytes, sPassword, sIv));
    }


    /**
     * 字符串加密
     */
    public static byte[] encrypt(String pt) {
        // Same as encryptToString, but returns the raw ciphertext bytes without hex encoding.
        byte[] plaintextBytes = null;

        try {
            plaintextBytes = pt.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AES.encrypt(plaintextBytes, sPassword, sIv);
    }


    /**
     * 加密字节数据
     */
    public static byte[] encrypt(byte[] content, String password, String iv) {
        // Any failure, from an unavailable cipher to an unusable key length, is printed and
        // returns null.
        try {
            SecretKeySpec key = createKey(password);
            Cipher cipher = Cipher.getInstance(CipherMode);
            IvParameterSpec vector = createIV(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, vector);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
