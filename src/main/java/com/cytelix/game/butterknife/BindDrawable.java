/*
 * Field annotation with two optional strings, value and tint; it is kept in class files but is
 * invisible to runtime reflection.
 */
package com.cytelix.game.butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD)
public @interface BindDrawable {
    String value() default "";
    String tint() default "";
}
