package com.cytelix.game.core;

import android.app.Application;

import com.bigun.aesdk.TestHost;
import com.cytelix.game.lifecycle.SDKLifecycle;
import com.cytelix.union.common.AESession;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the core tests share: the host's start-up and a lifecycle recorder. */
public final class CoreSupport {

    private CoreSupport() {
    }

    /** The host's part: channel parameters at the stand-in server, then the SDK's application hooks. */
    public static Application boot() {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.install(app);
        AESession.init(app);
        DroidSdk.Application.attachBaseContext(app);
        return app;
    }

    /** Registers an SDKLifecycle listener that records the arguments of each call of the named method. */
    public static List<Object[]> record(final String method) {
        final List<Object[]> calls = new CopyOnWriteArrayList<>();
        SDKLifecycle.manager().registerLifecycle((SDKLifecycle.Lifecycle) Proxy.newProxyInstance(
                CoreSupport.class.getClassLoader(), new Class<?>[]{SDKLifecycle.Lifecycle.class},
                (proxy, m, args) -> {
                    if (m.getName().equals(method)) {
                        calls.add(args);
                    }
                    return m.getDeclaringClass() == Object.class ? (m.getName().equals("equals") ? proxy == args[0]
                            : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "recorder") : null;
                }));
        return calls;
    }
}
