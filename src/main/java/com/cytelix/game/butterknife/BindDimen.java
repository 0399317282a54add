/*
 * Field annotation holding one optional string value; it is retained in class files but not loaded
 * for runtime reflection.
 */
package com.cytelix.game.butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD)
public @interface BindDimen {
    String value() default "";
}
