/*
 * Marks fields with a description and a nullable flag, kept at runtime so reflection can read
 * them.
 */
package com.cytelix.game.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckParam {
    String description() default "";
    boolean nullable() default false;
}
