/*
 * Null-tolerant list helpers: a null list has size 0, and a null or empty list becomes a new
 * zero-length String array.
 */
package com.cytelix.game.compat;

import java.util.List;

public class ListCompat {
    public static int size(List list) {
        if (list == null) return 0;
        return list.size();
    }

    public static String[] toStringArray(List<String> list){
        if (list == null || list.size()==0){
            return new String[0];
        }
        String[] strings=new String[list.size()];
        return list.toArray(strings);
    }
}
