/*
 * Turns a class name given as a string into an object usable through one or more interfaces. proxy
 * builds a java.lang.reflect.Proxy whose handler, ProxyInvoker, creates the named class with its
 * no-argument constructor, either at once or on the first call, and forwards each interface call
 * to it. If the class cannot be created, calls log an error and return null.
 */
package com.cytelix.game.compat;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyCompat {

    /**
     * 根据类名反射加载类，并转化为接口
     * @param className 类名
     * @param classes 需要转换的接口
     * @return 接口空间上的实例
     */
    public static<T> T proxy(String className, Class[] classes) {
        return proxy(className, classes, true);
    }

    /**
     * 根据类名反射加载类，并转化为接口
     * @param className 类名
     * @param classes 需要转换的接口
     * @param delayCreateObject 是否延迟类对象的创建
     * @return 接口空间上的实例
     */
    public static<T> T proxy(String className, Class[] classes, boolean delayCreateObject) {
        return proxy(className, classes, delayCreateObject, false);
    }

    /**
     * 根据类名反射加载类，并转化为接口
     * @param className 类名
     * @param classes 需要转换的接口
     * @param delayCreateObject 是否延迟类对象的创建
     * @param nullGCReCreate 是否null值重复创建
     * @return 接口空间上的实例
     */
    public static<T> T proxy(String className, Class[] classes, boolean delayCreateObject, boolean nullGCReCreate) {
        // The proxy is defined in ProxyCompat's class loader, so every interface in classes must
        // be visible from that loader.
        return (T) Proxy.newProxyInstance(ProxyCompat.class.getClassLoader(), classes, new ProxyInvoker(className, delayCreateObject, nullGCReCreate));
    }

    static class ProxyInvoker implements InvocationHandler {
        private String mClassName;
        private Object mTarget;
        private boolean mCreateAttempted;
        private boolean mNullReCreate;

        private ProxyInvoker(String className) {
            this(className,true);
        }

        private ProxyInvoker(String className, boolean delayCreateObject) {
            this(className,delayCreateObject,false);
        }

        private ProxyInvoker(String className, boolean delayCreateObject, boolean gcReCreate) {
            mClassName = className;
            mNullReCreate = gcReCreate;
            if(!delayCreateObject) {
                createInstance();
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            createInstance();
            if(mTarget == null){
                LogCompat.e("创建Class("+mClassName+")失败");
            }
            if (mTarget != null) {
                try {
                    // The target must implement the proxied interface, otherwise Method.invoke
                    // rejects it with IllegalArgumentException.
                    return method.invoke(mTarget, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so callers see the exception the target
                    // method itself threw.
                    throw e.getTargetException();
                }
            }
            // Returning null works for object return types, but Proxy throws NullPointerException
            // when the interface method returns a primitive such as int or boolean.
            return null;
        }

        /**
         * By default there is only one attempt. With mNullReCreate set, a failed attempt clears
         * mCreateAttempted so the next call tries again.
         */
        private void createInstance(){
            if (!mCreateAttempted) {
                try {
                    // Only the three listed reflection exceptions are caught; if the constructor
                    // itself throws, the exception leaves createInstance before mCreateAttempted
                    // is set, so the next call tries again.
                    mTarget = Class.forName(mClassName).newInstance();
                } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                }
                mCreateAttempted = true;
                if (mNullReCreate && mTarget == null) {
                    mCreateAttempted = false;
                }
            }
        }
    }
}
