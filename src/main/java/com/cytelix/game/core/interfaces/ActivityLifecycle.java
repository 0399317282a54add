/*
 * Declares callbacks matching the Android Activity lifecycle, plus new intents, configuration
 * changes, activity results and permission results, each taking the Activity the event belongs to
 * as its first argument.
 */
package com.cytelix.game.core.interfaces;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;

public interface ActivityLifecycle {
    void onCreate(final Activity activity);

    void onStart(final Activity activity);

    void onResume(final Activity activity);

    void onPause(final Activity activity);

    void onStop(final Activity activity);

    void onRestart(final Activity activity);

    void onDestroy(final Activity activity);

    void onNewIntent(final Activity activity, final Intent intent);
    
    void onConfigurationChanged(final Activity activity, Configuration newConfig);

    void onActivityResult(final Activity context, final int requestCode,
                          final int resultCode, final Intent data);

    /**
     * TargetApi only tells lint that this targets API 23, where runtime permission results arrive;
     * it does not stop calls on older devices.
     */
    @TargetApi(Build.VERSION_CODES.M)
    void onRequestPermissionsResult(final Activity context, final int requestCode, final String[] permissions, final int[] grantResults);
}
