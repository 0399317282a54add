/*
 * Declares hooks matching the Android Application callbacks, from attachBaseContext through memory
 * trimming, each given the Application instance.
 */
package com.cytelix.game.core.interfaces;

import android.app.Application;
import android.content.res.Configuration;

public interface ApplicationLifecycle {

    void attachBaseContext(final Application application);

    void onCreate(final Application application);

    void onTerminate(final Application application);

    void onConfigurationChanged(final Application application,
                                final Configuration newConfig);

    void onLowMemory(final Application application);

    /**
     * level is the value passed to Application.onTrimMemory, one of the ComponentCallbacks2
     * TRIM_MEMORY constants.
     */
    void onTrimMemory(final Application application, final int level);
}
