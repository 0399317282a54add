/*
 * Checks that App.isRegister follows the isRegister flag of a parsed self-publish login answer. It
 * steers the JacksonManager cache through reflection on its mCache map. The cached hardcore login
 * answer is taken out so that the self-publish answer is the one consulted, and both original
 * entries are put back afterwards.
 */
package com.cytelix.game.analysis.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytelix.game.channel.hardgame.json.HJUser;
import com.cytelix.game.jackson.Jackson;
import com.cytelix.game.jackson.JacksonManager;
import com.cytelix.game.jackson.JacksonParser;
import com.cytelix.game.plugin.channel.selfgame.json.JsonUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void aSelfPublishUserCountsAsRegisteredByItsLoginAnswersFlag() throws Exception {
        // The self-publish answer is read only when no hardcore login answer is cached.
        Map<Class<?>, Jackson> cache = ReflectionHelpers.getField(JacksonManager.manager(), "mCache");
        Jackson hardcore = cache.remove(HJUser.class);
        Jackson selfPublish = cache.get(JsonUser.class);
        try {
            // Each parse is expected to leave its JsonUser in the cache, where App.isRegister
            // reads it: a flag of 1 counts as registered and a flag of 0 as not registered.
            JacksonParser.parser("{\"code\":0,\"data\":{\"user\":{\"isRegister\":1}}}", JsonUser.class);
            assertTrue(App.isRegister());
            JacksonParser.parser("{\"code\":0,\"data\":{\"user\":{\"isRegister\":0}}}", JsonUser.class);
            assertFalse(App.isRegister());
        } finally {
            // First drops the entry this test's parses left, then restores whatever was cached
            // before, so the cache is back to its starting state whether or not an assertion
            // failed.
            cache.remove(JsonUser.class);
            if (hardcore != null) {
                cache.put(HJUser.class, hardcore);
            }
            if (selfPublish != null) {
                cache.put(JsonUser.class, selfPublish);
            }
        }
    }
}
