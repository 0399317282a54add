package com.cytelix.union.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cytelix.game.lifecycle.SDKLifecycle;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import obnerel.HTListener;

/** The game's side in union tests: its listeners, a fresh init per test, and waiting for answers. */
public final class UnionFlow {

    private UnionFlow() {
    }

    /** A listener that keeps the last answer. */
    public static class Answer implements HTListener {
        public Map<String, String> params;
        public Boolean ok;

        @Override
        public void onFinish(Map<String, String> params, boolean isSucess) {
            this.params = params;
            this.ok = isSucess;
        }
    }

    /** AESDK keeps its init state in statics; each test starts the game afresh. */
    public static void freshInit() {
        AESDK.hasInvokeInit = false;
        AESDK.isInitSuccess = false;
    }

    /** Runs the main looper (and its clock) until the answer comes, for at most 15 s. */
    public static void await(Answer answer) {
        await(() -> answer.ok != null);
    }

    public static void await(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1500) {
                throw new AssertionError("no answer within 15 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** AESDK.mainInit as the game calls it, waiting for the init answer. */
    public static Answer mainInit(Activity game, Answer logout) {
        Answer init = new Answer();
        AESDK.mainInit(game, 0, init, logout);
        await(init);
        return init;
    }

    /** Registers a lifecycle listener that hands each call's name and arguments to calls. */
    public static void watchLifecycle(BiConsumer<String, Object[]> calls) {
        SDKLifecycle.manager().registerLifecycle((SDKLifecycle.Lifecycle) Proxy.newProxyInstance(
                UnionFlow.class.getClassLoader(), new Class<?>[]{SDKLifecycle.Lifecycle.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "watcher";
                        default:
                            calls.accept(m.getName(), args);
                            return null;
                    }
                }));
    }

    public static Map<String, String> order(String cpOrderId, String fen) {
        Map<String, String> order = new HashMap<>();
        order.put("order_id", cpOrderId);
        order.put("product_id", "gem60");
        order.put("product_name", "60 gems");
        order.put("product_des", "a bag of gems");
        order.put("product_amount", fen);
        order.put("buy_count", "1");
        order.put("server_id", "1");
        order.put("server_name", "s1");
        order.put("role_id", "r1");
        order.put("role_name", "hero");
        order.put("role_level", "3");
        return order;
    }
}
