/*
 * Checks H5PayActivity, the page opened after a pay request that chooses Alipay. h5Page registers
 * through Player, opens the pay screen for an item and amount, taps the Alipay button and launches
 * H5PayActivity. The first test checks how the page's WebViewClient handles http and non-http
 * links. The second calls the page's "android" JavaScript interface and checks the result it
 * finishes with.
 */
package com.cytelix.game.plugin.channel.selfgame.app;

import static com.bigun.aesdk.TestHost.await;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.tap;
import static com.cytelix.game.plugin.channel.selfgame.app.Player.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5PayScreenTest {

    private static Activity h5Page(Player player) {
        player.quickRegister();
        Activity pay = player.openPay("60钻石", "6");
        tap(pay, "btnDoAlipay");
        return player.launch(H5PayActivity.class);
    }

    @Test
    public void httpLinksStayInsideAndOtherSchemesGoToTheSystem() {
        Player player = new Player();
        Activity h5 = h5Page(player);
        WebView webView = (WebView) view(h5, "webView");
        ShadowWebView shadow = shadowOf(webView);

        String link = player.server.url() + "/pay/next";
        // An http link is handled inside the page: the client returns true and the WebView loads
        // the URL itself.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadow.getLastLoadedUrl());

        String alipay = "alipays://platformapi/startapp?appId=1";
        // A link with another scheme also returns true, but is handed to the system as an
        // ACTION_VIEW intent carrying the same URL.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, alipay));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(alipay, view.getDataString());
    }

    @Test
    public void theJavaScriptBridgeClosesThePage() throws Exception {
        Player player = new Player();
        Activity h5 = h5Page(player);
        // The bridge object is reached through the shadow by its JavaScript name and its methods
        // are called by name through reflection.
        Object bridge = shadowOf((WebView) view(h5, "webView")).getJavascriptInterface("android");
        bridge.getClass().getMethod("ok").invoke(bridge);
        await(h5::isFinishing);
        // ok finishes the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(h5).getResultCode());

        // The same player opens a second page to check that cancel finishes it with
        // RESULT_CANCELED.
        Activity pay = player.openPay("60钻石", "6");
        tap(pay, "btnDoAlipay");
        Activity again = player.launch(H5PayActivity.class);
        Object bridge2 = shadowOf((WebView) view(again, "webView")).getJavascriptInterface("android");
        bridge2.getClass().getMethod("cancel").invoke(bridge2);
        await(again::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
