/*
 * Returns a string's length, with null counted as zero.
 */
package com.cytelix.game.compat;

public class TextCompat {
    public static int length(String content) {
        if (content == null) return 0;
        return content.length();
    }
}
