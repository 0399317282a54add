/*
 * Field annotation with a single optional string value; CLASS retention stores it in bytecode
 * only, not at runtime.
 */
package com.cytelix.game.butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD)
public @interface BindBitmap {
    String value() default "";
}
