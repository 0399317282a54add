/*
 * Field annotation with one optional string value; CLASS retention keeps it in bytecode but hidden
 * from runtime reflection.
 */
package com.cytelix.game.butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD)
public @interface  BindAnim {
    String value() default "";
}
