/*
 * Field annotation taking an optional string value; it is kept in class files but is not readable
 * through reflection at runtime.
 */
package com.cytelix.game.butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD)
public @interface BindArray {
    String value() default "";
}
