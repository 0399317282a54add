package com.cytelix.game.butterknife.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes how a listener annotation is wired: the view type, its setter and the listener type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ListenerClass {
    String targetType();

    String setter();

    String remover() default "";

    String type();

    ListenerMethod[] method() default {};
}
