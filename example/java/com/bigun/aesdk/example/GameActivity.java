package com.bigun.aesdk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.cytelix.union.common.AEListener;
import com.cytelix.union.common.AESDK;

import java.util.Map;

import obnerel.channel.HTB3rdChannel;

/** The host game's activity (named by bigun.sactivity): it inits the SDK and forwards its lifecycle, as a game does. */
public class GameActivity extends Activity {
    /** The HT host's channel when the game runs under the HT host (start flag --ht), else null. */
    static HTB3rdChannel ht;

    /** A listener that prints what the game receives. */
    public static AEListener printing(final String name) {
        return new AEListener() {
            @Override
            public void onFinish(Map<String, String> params, boolean isSucess) {
                System.out.println("callback " + name + " " + (isSucess ? "success" : "failure") + " " + params);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AESDK.onCreate(this);
        init();
    }

    /** AESDK.mainInit (or, under the HT host, HTB3rdChannel.mainInit) with the game's init and logout listeners. */
    public void init() {
        if (ht != null) {
            ht.mainInit(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ExampleHost.htPrinting("ht init"),
                    ExampleHost.htPrinting("ht logout"));
        } else {
            AESDK.mainInit(this, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, printing("init"), printing("logout"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AESDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AESDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AESDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AESDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AESDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AESDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AESDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AESDK.onActivityResult(this, requestCode, resultCode, data);
    }
}
