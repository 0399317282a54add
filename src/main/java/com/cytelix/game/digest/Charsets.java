/*
 * Resolves the CharEncoding.UTF_8 name once into a shared, deprecated Charset constant.
 */
package com.cytelix.game.digest;

import java.nio.charset.Charset;

public class Charsets {
    @Deprecated
    public static final Charset UTF_8 = Charset.forName(CharEncoding.UTF_8);
}
