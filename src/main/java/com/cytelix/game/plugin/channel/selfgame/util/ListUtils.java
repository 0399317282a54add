/*
 * Null-tolerant list helpers: size treats null as 0, and toStringArray returns a new empty array
 * for a null or empty list.
 */
package com.cytelix.game.plugin.channel.selfgame.util;

import java.util.List;

public class ListUtils {

    public static int size(List list) {
        if (list == null) return 0;
        return list.size();
    }

    public static String[] toStringArray(List<String> list) {
        if (list == null || list.size() == 0) {
            return new String[0];
        }
        String[] p = new String[list.size()];
        return list.toArray(p);
    }
}
