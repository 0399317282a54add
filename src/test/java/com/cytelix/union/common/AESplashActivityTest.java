/*
 * Drives the launcher splash activity under Robolectric in two cases. When the packed splash image
 * is available, the game activity starts only after the main looper's clock is advanced. When the
 * assets hold no image, it starts during setup.
 */
package com.cytelix.union.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.ImageView;

import com.bigun.aesdk.R;
import com.bigun.aesdk.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import aaee.channel.AESActivity;

/** The launcher splash: the packed image, then the game activity named by bigun.sactivity. */
@RunWith(RobolectricTestRunner.class)
public class AESplashActivityTest {

    /** A splash in an APK that packs no splash image. */
    public static class NoImageSplash extends AESActivity {
        /**
         * Returning the system asset manager hides the app's own assets, so the splash finds no
         * image to show.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Before
    public void setUp() {
        // Runs before every test, so the host is installed into the application before any splash
        // activity is built.
        TestHost.install(RuntimeEnvironment.getApplication());
    }

    @Test
    public void showsTheSplashImageThenStartsTheGameActivity() {
        AESActivity splash = Robolectric.buildActivity(AESActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.imageView);
        assertNotNull(image.getDrawable());
        // Only peeks, so the later getNextStartedActivity still sees the start. Nothing has
        // started yet because the hand-off waits on the main looper's clock.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Advances the looper clock by 2500 ms. The assertions below require the delayed hand-off
        // to fire within that span and the splash to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.app.Activity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutASplashImageStartsTheGameActivityAtOnce() {
        NoImageSplash splash = Robolectric.buildActivity(NoImageSplash.class).setup().get();

        // There is no idling here, because the game activity was already started while setup()
        // ran.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.app.Activity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
