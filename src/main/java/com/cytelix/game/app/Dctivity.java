/*
 * Hosts a swappable screen. The class name of an IDynamic implementation travels as a string extra
 * in the starting Intent; the dynamicIntent helpers write that extra, and onCreate reads it back
 * through createDynamic, which builds the object by reflection and attaches this activity to it.
 * From then on, each lifecycle, input, result and permission callback is handed to that object
 * before the framework's own handling. Dynamic is a base implementation with empty callbacks that
 * sends calls such as finish, setResult and startActivity back to the attached host. getResources
 * and getAssets use whatever the dynamic object supplies and otherwise fall back to the host's
 * own.
 */
package com.cytelix.game.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class Dctivity extends Activity {

    /**
     * Extra key holding the class name that createDynamic reads back with getStringExtra.
     */
    public static final String DYNAMIC = "dynamicActivityClassName";


    /**
     * getName() yields the binary name, with '$' for nested classes, which is the form
     * Class.forName in createDynamic can load.
     */
    public static Intent dynamicIntent(Context context, Class<? extends Dynamic> dynamicClass) {
        Intent intent = new Intent(context, Dctivity.class);
        intent.putExtra(Dctivity.DYNAMIC, dynamicClass.getName());
        return intent;
    }

    /**
     * The string must be a binary class name that Class.forName can load and whose class
     * implements IDynamic; otherwise createDynamic returns null.
     */
    public static Intent dynamicIntent(Context context, String dynamicClassName) {
        Intent intent = new Intent(context, Dctivity.class);
        intent.putExtra(Dctivity.DYNAMIC, dynamicClassName);
        return intent;
    }

    /**
     * Fills a caller's Intent instead of creating one, so its other extras, flags and data are
     * kept, while setComponent retargets it at this host whatever component it named before.
     */
    public static void dynamicIntent(Context context, Class<? extends Dynamic> dynamicClass, Intent intent) {
        intent.setComponent(new ComponentName(context, Dctivity.class));
        intent.putExtra(Dctivity.DYNAMIC, dynamicClass.getName());
    }

    public static void dynamicIntent(Context context, String dynamicClassName, Intent intent) {
        intent.setComponent(new ComponentName(context, Dctivity.class));
        intent.putExtra(Dctivity.DYNAMIC, dynamicClassName);
    }

    /**
     * Assigned in onCreate. The forwarding methods below use it without a null check, so they rely
     * on onCreate having produced a non-null object.
     */
    private IDynamic mDynamic;


    /**
     * These are checked for null because they can run before onCreate has assigned mDynamic; the
     * base Dynamic returns null here, which selects the host's own resources.
     */
    @Override
    public Resources getResources() {
        return mDynamic != null && mDynamic.getResources() != null
                ? mDynamic.getResources()
                : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return mDynamic != null && mDynamic.getAssets() != null
                ? mDynamic.getAssets()
                : super.getAssets();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and attach happens inside createDynamic, so the dynamic
        // object already has its host when its own onCreate runs.
        mDynamic = createDynamic(this);
        mDynamic.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // As in every callback below, the dynamic object is notified before the framework's
        // handling.
        mDynamic.onStart();
        super.onStart();
    }

    @Override
    public void onRestart() {
        mDynamic.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        mDynamic.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mDynamic.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mDynamic.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mDynamic.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        mDynamic.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mDynamic.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mDynamic.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A true result means the dynamic object consumed the event, so the default handling is
        // skipped.
        if (mDynamic.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mDynamic.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mDynamic.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mDynamic.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mDynamic.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * onBackPressed 交给 Dynamic 去处理
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only if the dynamic object does
        // it itself, as the base Dynamic does through finish.
        mDynamic.onBackPressed();
    }



    /**
     * Base for screens hosted by Dctivity. createDynamic instantiates it with Class.newInstance,
     * so a subclass needs a public no-argument constructor and, if nested, must be static.
     */
    static public class Dynamic  implements IDynamic {

        /**
         * Host set by attach and cleared in onDestroy; the delegating helpers below throw
         * NullPointerException if called after that.
         */
        protected Activity that;

        public Activity getActivity() {
            return that;
        }

        @Override
        public void attach(Activity proxyActivity) {
            that = proxyActivity;
        }

        @Override
        public AssetManager getAssets() {
            return null;
        }

        @Override
        public Resources getResources() {
            return null;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onRestart() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {
            // Dropping the host reference keeps this object from holding the destroyed Activity
            // reachable.
            that = null;
        }

        @Override
        public void onNewIntent(Intent intent) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {

        }


        @Override
        public void onBackPressed() {
            // Mirrors the framework's default back behaviour by finishing the host.
            finish();
        }



        public void finish() {
            that.finish();
        }



        public void setResult(int resultCode) {
            that.setResult(resultCode);
        }

        public void setResult(int resultCode, Intent data) {
            that.setResult(resultCode, data);
        }

        public void overridePendingTransition(int enterAnim, int exitAnim) {
            that.overridePendingTransition(enterAnim, exitAnim);
        }

        public void startActivity(Intent intent) {
            that.startActivity(intent);
        }

        public void startActivityForResult(Intent intent, int requestCode) {
            that.startActivityForResult(intent, requestCode);
        }

        public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
            // The options overload exists only from JELLY_BEAN, so on older versions nothing is
            // started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                that.startActivityForResult(intent, requestCode, options);
            }
        }

        public void setContentView(int layoutResID) {
            that.setContentView(layoutResID);
        }

        public void setContentView(View view) {
            that.setContentView(view);
        }

        public Intent getIntent() {
            return that.getIntent();
        }

        /**
         * Activity.requestPermissions exists only from M, and nothing here checks the version, so
         * callers must.
         */
        @TargetApi(Build.VERSION_CODES.M)
        public void requestPermissions(String[] permissions, int requestCode) {
            that.requestPermissions(permissions, requestCode);
        }

        public String getPackageName() {
            return that.getPackageName();
        }
    }

    public interface IDynamic {

        void attach(Activity proxyActivity);

        AssetManager getAssets();

        Resources getResources();


        void onCreate(Bundle savedInstanceState);
        void onStart();
        void onRestart();
        void onResume();
        void onPause();
        void onStop();
        void onDestroy();
        void onNewIntent(Intent intent);


        void onActivityResult(int requestCode, int resultCode, Intent data);


        @TargetApi(Build.VERSION_CODES.M)
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        boolean onTouchEvent(MotionEvent event);

        boolean onKeyUp(int keyCode, KeyEvent event);

        boolean onKeyDown(int keyCode, KeyEvent event);

        void onConfigurationChanged(Configuration newConfig);

        void onWindowFocusChanged(boolean hasFocus);


        void onBackPressed();
    }





    /**
     * Reads the class name, loads and instantiates it, casts it to IDynamic and attaches the host.
     * Any Exception is printed and null is returned: a missing extra (Class.forName(null) throws
     * NullPointerException), an unknown class, no accessible no-argument constructor, or a class
     * that isn't an IDynamic.
     */
    public static IDynamic createDynamic(Activity activity) {
        try {
            String dynamicClassName = activity.getIntent().getStringExtra(Dctivity.DYNAMIC);

            IDynamic dynamic = (IDynamic) Class.forName(dynamicClassName).newInstance();
            dynamic.attach(activity);

            return dynamic;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



}
