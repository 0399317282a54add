package com.bigun.aesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigun.aesdk.server.StandInServer;

import java.util.function.BooleanSupplier;

/** The host game's part in tests: the stand-in server and the channel parameters that point at it. */
public final class TestHost {
    private static StandInServer server;

    private TestHost() {
    }

    /** One stand-in server per class loader, started on a free loopback port. */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        return server;
    }

    /** Sets the host game's channel parameters, with the backend host pointing at the stand-in server. */
    public static StandInServer install(Application app) {
        putMeta(app, "com.cytelix.game.host", server().url());
        putMeta(app, "HT_Request_Permissions", "1");
        putMeta(app, "com.cytelix.game.package.id", "1001");
        putMeta(app, "com.cytelix.game.id", "1");
        putMeta(app, "hd_pkgid", "2001");
        putMeta(app, "bigun.sactivity", "android.app.Activity");
        putMeta(app, "A3011PromoteId", "1");
        putMeta(app, "A3011PromoteAccount", "test");
        putMeta(app, "A3011GameId", "1");
        putMeta(app, "A3011GameName", "test");
        putMeta(app, "A3011AccessKey", "key");
        putMeta(app, "A3011IpAddress", "127.0.0.1");
        return server;
    }

    /** Sets one manifest meta-data value of the application. */
    public static void putMeta(Application app, String key, String value) {
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }

    /** Runs the main looper until the condition holds, while the server answers on OkHttp's threads (15 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first TextView under the root (the root included) that shows exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
