package com.cytelix.game.plugin.channel.selfgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytelix.game.preference.Preferences;

import org.joor.Reflect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The screens a login opens (one each): real name (as the init answer asks) or binding a mobile, once a day from the first. */
@RunWith(RobolectricTestRunner.class)
public class PostLoginChecksTest extends SelfGameTestBase {

    @Before
    public void setUp() {
        Reflect.on(Preferences.class).set("sCache", null); // a fresh install: no prompt day stored by an earlier test
        clearStoredAccount();
    }

    private static void assertOnly(String screen, List<String> screens) {
        assertEquals(Collections.singletonList(screen), screens);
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
