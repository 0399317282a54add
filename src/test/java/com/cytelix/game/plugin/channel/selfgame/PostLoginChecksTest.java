package com.cytelix.game.plugin.channel.selfgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytelix.game.preference.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The screens a login opens: real name (as the init answer asks) or binding a mobile, once a day. */
@RunWith(RobolectricTestRunner.class)
public class PostLoginChecksTest extends SelfGameTestBase {

    @Before
    public void setUp() {
        clearStoredAccount();
        // a day before today: the daily prompts are due
        Preferences.system().setLong(20000101L, "show_identity_tip_time");
        Preferences.system().setLong(20000101L, "show_mobile_tip_time");
    }

    private static void assertOnly(String screen, List<String> screens) {
        assertFalse(screens.isEmpty());
        assertEquals(Collections.nCopies(screens.size(), screen), screens);
    }

    @Test
    public void forcedRealNameOpensOnEveryLogin() {
        server.initData().put("avoidIndulge", 1);
        server.initData().put("forceAvoidIndulge", 1);
        initSdk();

        login("guest");
        assertOnly("RealNameActivity:force=true", screens());
        login("quick");
        assertOnly("RealNameActivity:force=true", screens());
    }

    @Test
    public void optionalRealNameOpensUnforcedInsteadOfTheMobilePrompt() {
        server.initData().put("avoidIndulge", 1);
        initSdk();

        login("guest");
        assertOnly("RealNameActivity:force=false", screens());
    }

    @Test
    public void mobilePromptOpensOnceADayWhenNoRealNameIsAsked() {
        initSdk();

        login("guest");
        assertEquals(Collections.singletonList("MobileActivity"), screens());
        login("quick");
        assertTrue(screens().isEmpty());
    }
}
