/*
 * Checks EventPublisher delivery to an SDKEventReceiver registered through DroidSdk.Game. Methods
 * annotated with Subscribe codes receive the published arguments on the main looper, whatever
 * thread published them. One method may list several codes, codes without a subscriber are
 * dropped, and nothing arrives once the receiver is unregistered.
 */
package com.cytelix.game.bus;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.bigun.aesdk.TestHost;
import com.cytelix.game.core.CoreSupport;
import com.cytelix.game.core.DroidSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Labels the calling thread, so each recorded entry shows which thread the delivery ran on.
     */
    private static String thread() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
    }

    @Test
    public void subscribersGetTheirEventsOnTheMainThreadUntilUnregistered() throws Exception {
        final List<String> got = new CopyOnWriteArrayList<>();
        SDKEventReceiver receiver = new SDKEventReceiver() {
            @Subscribe(4)
            void onLogin(String uid, String token) {
                got.add("4 " + uid + " " + token + " " + thread());
            }

            @Subscribe({7, 8})
            private void onPay(String text) {
                got.add("7/8 " + text + " " + thread());
            }
        };
        DroidSdk.Game.registerSDKEventReceiver(receiver);

        // Publishes code 4 from a worker thread; its delivery is still expected to carry the
        // "main" label.
        Thread worker = new Thread(() -> EventPublisher.instance().publish(4, "u1", "t1"));
        worker.start();
        worker.join();
        // Code 8 matches the second entry of onPay's code list; code 5 has no subscriber and must
        // add nothing.
        EventPublisher.instance().publish(8, "失败");
        EventPublisher.instance().publish(5, "no subscriber");
        TestHost.await(() -> got.size() == 2);
        // The expected order puts the code-8 entry before the worker's code-4 entry, even though
        // the worker published first and was joined before code 8 was sent.
        assertEquals(Arrays.asList("7/8 失败 main", "4 u1 t1 main"), got);

        // After unregistering, the publishes to both subscribed codes below must leave the list at
        // its two earlier entries.
        DroidSdk.Game.unregisterSDKEventReceiver(receiver);
        EventPublisher.instance().publish(4, "u2", "t2");
        EventPublisher.instance().publish(7, "o2");
        TestHost.await(() -> true);
        assertEquals(2, got.size());
    }
}
