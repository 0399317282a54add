/*
 * Field annotation requiring a string array value, since no default is given; it is retained in
 * class files only.
 */
package com.cytelix.game.butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD)
public @interface BindViews {
    String[] value();
}
