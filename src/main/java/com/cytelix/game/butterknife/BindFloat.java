/*
 * Field annotation taking an optional string value; CLASS retention leaves it in bytecode but not
 * readable at runtime.
 */
package com.cytelix.game.butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) @Target(ElementType.FIELD)
public @interface BindFloat {
    String value() default "";
}
