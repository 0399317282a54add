/*
 * Method annotation whose string array value must always be supplied. Its ListenerClass
 * meta-annotation records the wiring: on an android.view.View target, setOnClickListener installs
 * a DebouncingOnClickListener, and doClick(View) is the callback method.
 */
package com.cytelix.game.butterknife;

import com.cytelix.game.butterknife.internal.ListenerClass;
import com.cytelix.game.butterknife.internal.ListenerMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
@ListenerClass(
        targetType = "android.view.View",
        setter = "setOnClickListener",
        type = "com.cytelix.game.butterknife.internal.DebouncingOnClickListener",
        method = @ListenerMethod(
                name = "doClick",
                parameters = "android.view.View"
        )
)
public @interface OnClick {
    String[] value();
}
