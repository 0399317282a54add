/*
 * Marks a handler method with the event ids it takes; runtime retention lets scanSubscriber read
 * it through reflection.
 */
package com.cytelix.game.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
    int[] value();
}
