/*
 * Field annotation with an optional string value; CLASS retention keeps it in bytecode, out of
 * reach of runtime reflection.
 */
package com.cytelix.game.butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD)
public @interface BindColor {
    String value() default "";
}
