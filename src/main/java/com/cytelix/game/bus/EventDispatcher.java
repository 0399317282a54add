/*
 * Calls one @Subscribe method through reflection, holding its target weakly. dispatch hands the
 * call to UiThreadCompat.runNow. Static methods are invoked with no receiver. Instance methods are
 * skipped once the target has been collected. Methods with no parameters ignore the published
 * params.
 */
package com.cytelix.game.bus;

import com.cytelix.game.compat.UiThreadCompat;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * <br /> 描述: 事件转发
 */
public class EventDispatcher implements IEventDispatcher {
    private WeakReference<Object> target;
    private Method method;
    private boolean isStatic;
    private boolean noParameters;
    EventDispatcher(Object target, Method method) {
        this.target = new WeakReference<Object>(target);
        this.method = method;
        // Allows private handler methods to be called.
        this.method.setAccessible(true);
        this.isStatic = Modifier.isStatic(this.method.getModifiers());
        // 参数
        Class<?>[] parameterTypes = this.method.getParameterTypes();
        // A handler with parameters gets params as-is, so their count and types must match what
        // the publisher sent, or invoke throws IllegalArgumentException.
        this.noParameters = parameterTypes == null || parameterTypes.length == 0;
    }
    
    @Override
    public boolean dispatch(Object... params) {
        UiThreadCompat.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isStatic) {
                        if (noParameters){
                            method.invoke(null);
                        }else {
                            method.invoke(null,params);
                        }
                    } else {
                        if (target.get() != null) {
                            if(noParameters){
                                method.invoke(target.get());
                            }else {
                                method.invoke(target.get(),params);
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e){
                    e.printStackTrace();
                } catch (InvocationTargetException e){
                    e.printStackTrace();
                }
            }
        });
        // Returns false in every case, whether or not the handler ran.
        return false;
    }
}
