package com.bigun.aesdk.example;

import android.content.Context;

import com.cytelix.game.analysis.plugin.App;
import com.cytelix.union.common.AESDK;

/** The host game's Application: the SDK's analysis App, forwarding to AESDK. */
public class ExampleApp extends App {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AESDK.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AESDK.onCreate(this);
    }
}
