package com.cytelix.game.compat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local dates: a day key and a readable time.
 */
public class DateCompat {

    /**
     * Today as the number yyyyMMdd (local time): the same all day, another value on another day.
     */
    public static long today() {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    /**
     * A time in milliseconds as local "yyyy-MM-dd HH:mm".
     */
    public static String convertTimeStamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
