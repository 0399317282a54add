// Stand-in for the HT host SDK's base channel (obnerel.union.HTBDefaultChannel).
package obnerel.union;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Map;

import obnerel.HTListener;
import obnerel.HTSession;

public class HTBDefaultChannel {
    private HTListener loginOutListener;

    public void attachBaseContext(Application application) {
        HTSession.application = application;
    }

    public void appInit(Application application) {
        HTSession.application = application;
    }

    public void onTerminate(Application application) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onLowMemory(Application application) {
    }

    public void onTrimMemory(Application application, int level) {
    }

    /** The host is ready at once: keeps the activity and the logout listener, then reports success. */
    public void mainInit(Activity activity, int screenOrientation, HTListener initListener, HTListener loginOutListener) {
        HTSession.activity = activity;
        if (HTSession.application == null && activity != null) {
            HTSession.application = activity.getApplication();
        }
        this.loginOutListener = loginOutListener;
        initListener.onFinish(new HashMap<String, String>(), true);
    }

    public void login(HTListener loginListener) {
    }

    /** Tells the game that the player has logged out. */
    public void loginOut() {
        if (loginOutListener != null) {
            loginOutListener.onFinish(new HashMap<String, String>(), true);
        }
    }

    public void reportData(Map<String, String> roleParams, HTListener reportDataListener) {
    }

    public void pay(Map<String, String> payParams, HTListener payListener) {
    }

    public void exit(HTListener exitGameListener) {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
