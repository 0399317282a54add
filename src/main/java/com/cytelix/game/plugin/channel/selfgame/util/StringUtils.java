/*
 * Returns a string's length, counting null as zero characters.
 */
package com.cytelix.game.plugin.channel.selfgame.util;

public class StringUtils {

    public static int length(String str) {
        return str == null ? 0 : str.length();
    }
}
