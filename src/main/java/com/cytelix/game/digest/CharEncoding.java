/*
 * Holds the UTF-8 charset name as a shared string constant.
 */
package com.cytelix.game.digest;

public class CharEncoding {
    public static final String UTF_8 = "UTF-8";
}
