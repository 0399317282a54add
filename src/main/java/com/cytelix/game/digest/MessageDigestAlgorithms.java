/*
 * Holds the SHA-1 algorithm name as a shared string constant.
 */
package com.cytelix.game.digest;

public class MessageDigestAlgorithms {
    public static final String SHA_1 = "SHA-1";
}
