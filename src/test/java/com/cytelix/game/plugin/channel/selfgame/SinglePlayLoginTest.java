package com.cytelix.game.plugin.channel.selfgame;

import static com.bigun.aesdk.TestHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytelix.game.core.DroidSdk;
import com.cytelix.game.plugin.channel.selfgame.component.login.LoginContract;
import com.cytelix.game.plugin.channel.selfgame.db.DBGame;
import com.cytelix.game.preference.Preferences;
import com.cytelix.union.common.AESession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Guest and quick login of a single-player game, and the saved accounts they leave. */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayLoginTest extends SelfGameTestBase {

    @Before
    public void setUp() {
        initSdk();
        clearStoredAccount();
    }

    @Test
    public void guestLoginRegistersAndQuickLoginReusesTheStoredAccount() {
        String uid = login("guest");
        assertEquals(uid, AESession.getUserParam().getUserId());
        // After a guest login, the stored account name must equal the name the server registered
        // for that uid.
        assertEquals(server.users().get(uid).get("name"), Preferences.system().getString("", "danji.game.user"));
        int accounts = server.users().size();

        // Both a quick login and a second guest login reuse the stored account, so the uid and the
        // server's user count stay the same.
        assertEquals(uid, login("quick"));
        assertEquals(uid, login("guest"));
        assertEquals(accounts, server.users().size());
    }

    @Test
    public void quickLoginWithNothingStoredFails() {
        // With nothing stored, the quick login must fail on the device: a failure event with its
        // message and no request to the login endpoint.
        long logins = requestsTo("/v2/own/user/login");
        DroidSdk.Game.login(activity, singlePlay("quick"));
        await(() -> events.contains("loginFailed:快速进入游戏失败"));
        assertEquals(logins, requestsTo("/v2/own/user/login"));
    }

    @Test
    public void savedAccountsKeepEachLoginNewestFirst() {
        String first = login("guest");
        // Clearing the stored account makes the second guest login register a new account rather
        // than reuse the first.
        clearStoredAccount();
        String second = login("guest");

        List<LoginContract.User> users = DBGame.getChannelUserInfoFromDataBase();
        // At least two rather than exactly two, since rows saved by earlier tests may remain; the
        // two newest are checked by position.
        assertTrue(users.size() >= 2);
        assertEquals(second, users.get(0).getUid());
        assertEquals(first, users.get(1).getUid());
        assertEquals(server.users().get(second).get("name"), users.get(0).getName());
    }
}
