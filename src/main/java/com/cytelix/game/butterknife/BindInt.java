/*
 * Field annotation with one optional string value; it is recorded in class files but hidden from
 * runtime reflection.
 */
package com.cytelix.game.butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD)
public @interface BindInt {
    String value() default "";
}
