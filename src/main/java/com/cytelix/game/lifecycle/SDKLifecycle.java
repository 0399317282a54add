/*
 * Fans out SDK result events and Activity lifecycle callbacks to every registered listener. A
 * single process-wide instance, reached through manager(), keeps an ordered list of Lifecycle
 * listeners. The dispatcher returned by lifecycle() implements the same interface, and each of its
 * methods calls the matching method on each listener in registration order. An exception thrown by
 * one listener is printed and swallowed, so the remaining listeners still run. Register listeners
 * before events are fed into lifecycle(), since a listener added later misses the events already
 * sent.
 */
package com.cytelix.game.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

import com.cytelix.game.core.param.SDKParam;

import java.util.ArrayList;
import java.util.List;

public class SDKLifecycle {

    /**
     * Plain ArrayList with no locking. A listener that registers another from inside a callback
     * changes the list mid-loop, and the dispatcher's for-each then throws
     * ConcurrentModificationException outside the per-listener catch.
     */
    private List<Lifecycle> listeners = new ArrayList<>();

    /**
     * Private so the Holder instance is the only one.
     */
    private SDKLifecycle(){}

    /**
     * Returns the dispatcher: whatever produces SDK results and Activity callbacks calls its
     * methods to reach all listeners.
     */
    public final Lifecycle lifecycle(){return lifecycle;}

    /**
     * Holder idiom: the instance is built when manager() first touches Holder, and JVM class
     * initialization makes that thread-safe.
     */
    private static class Holder{
        private static final SDKLifecycle holder = new SDKLifecycle();
    }

    /**
     * The duplicate check uses equals, so registering the same listener twice keeps one entry and
     * it hears each event once. A null is accepted. Each dispatch then throws NullPointerException
     * on it, and the catch prints and skips it.
     */
    public SDKLifecycle registerLifecycle(Lifecycle listener){
        if (!listeners.contains(listener)) listeners.add(listener);
        return this;
    }

    public static SDKLifecycle manager(){
        return Holder.holder;
    }

    /**
     * Each override loops over the listeners in registration order and wraps every call in its own
     * catch on Throwable. Errors are never passed back to the caller.
     */
    private final Lifecycle lifecycle = new Lifecycle() {

        @Override
        public void onInitResult(boolean isSuccessed, SDKParam result) {
            for (Lifecycle e : listeners){
                try{
                    e.onInitResult(isSuccessed, result);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onLoginResult(boolean isSuccessed, SDKParam result) {
            for (Lifecycle e : listeners){
                try{
                    e.onLoginResult(isSuccessed, result);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onLogoutResult(boolean isSuccessed, SDKParam result) {
            for (Lifecycle e : listeners){
                try{
                    e.onLogoutResult(isSuccessed, result);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onRoleResult(boolean isSuccessed, SDKParam result) {
            for (Lifecycle e : listeners){
                try{
                    e.onRoleResult(isSuccessed, result);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onPayStart(Activity activity, SDKParam result) {
            for (Lifecycle e : listeners){
                try{
                    e.onPayStart(activity, result);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onPayResult(boolean isSuccessed, SDKParam result) {
            for (Lifecycle e : listeners){
                try{
                    e.onPayResult(isSuccessed, result);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onExitResult(boolean isSuccessed, SDKParam result) {
            for (Lifecycle e : listeners){
                try{
                    e.onExitResult(isSuccessed, result);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onExecuteResult(boolean isSuccessed, SDKParam result) {
            for (Lifecycle e : listeners){
                try{
                    e.onExecuteResult(isSuccessed, result);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onCreate(Activity activity) {
            for (Lifecycle e : listeners){
                try{
                    e.onCreate(activity);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onResume(Activity activity) {
            for (Lifecycle e : listeners){
                try{
                    e.onResume(activity);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onRestart(Activity activity) {
            for (Lifecycle e : listeners){
                try{
                    e.onRestart(activity);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onStart(Activity activity) {
            for (Lifecycle e : listeners){
                try{
                    e.onStart(activity);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onPause(Activity activity) {
            for (Lifecycle e : listeners){
                try{
                    e.onPause(activity);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onStop(Activity activity) {
            for (Lifecycle e : listeners){
                try{
                    e.onStop(activity);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onDestroy(Activity activity) {
            for (Lifecycle e : listeners){
                try{
                    e.onDestroy(activity);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            for (Lifecycle e : listeners){
                try{
                    e.onNewIntent(activity, intent);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            for (Lifecycle e : listeners){
                try{
                    e.onConfigurationChanged(activity, newConfig);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            for (Lifecycle e : listeners){
                try{
                    e.onActivityResult(activity, requestCode, resultCode, data);
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                int[] grantResults) {
            for (Lifecycle e : listeners){
                try {
                    e.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                } catch (Throwable t){
                    t.printStackTrace();
                }
            }
        }
    };

    /**
     * Contract each listener implements in full. The first group reports SDK call outcomes as a
     * success flag plus an SDKParam, and the second mirrors Activity callbacks.
     */
    public interface Lifecycle {
        void onInitResult(boolean isSuccessed, SDKParam result);
        void onLoginResult(boolean isSuccessed, SDKParam result);
        void onLogoutResult(boolean isSuccessed, SDKParam result);
        void onRoleResult(boolean isSuccessed, SDKParam result);
        void onPayStart(Activity activity, SDKParam result);
        void onPayResult(boolean isSuccessed, SDKParam result);
        void onExitResult(boolean isSuccessed, SDKParam result);
        void onExecuteResult(boolean isSuccessed, SDKParam result);

        void onCreate(Activity activity);
        void onResume(Activity activity);
        void onRestart(Activity activity);
        void onStart(Activity activity);
        void onPause(Activity activity);
        void onStop(Activity activity);
        void onDestroy(Activity activity);
        void onNewIntent(Activity activity, Intent intent);
        void onConfigurationChanged(Activity activity, Configuration newConfig);
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        /**
         * Marked for API 23, the level where runtime permission results arrive through this
         * callback.
         */
        @TargetApi(Build.VERSION_CODES.M)
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }
}
