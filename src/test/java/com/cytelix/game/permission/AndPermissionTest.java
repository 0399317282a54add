/*
 * Checks AndPermission's runtime request flow on a single activity. Permissions already held go to
 * onGranted. Missing permissions are asked for through the system permission request activity, and
 * the refused ones, read from the result intent, go to onDenied. The callbacks store their lists
 * in two AtomicReferences, where null means the callback was never called.
 */
package com.cytelix.game.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cytelix.game.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AndPermissionTest {
    /**
     * These extras carry the permission names array and the matching int results array; the
     * entries at the same index belong together.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private final AtomicReference<List<String>> granted = new AtomicReference<>();
    private final AtomicReference<List<String>> denied = new AtomicReference<>();

    /**
     * Requests the given permissions in order, storing onGranted's list in granted and onDenied's
     * list in denied.
     */
    private void request(Activity activity, String... permissions) {
        AndPermission.with(activity).runtime()
                .permission(Arrays.asList(permissions))
                .onGranted(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) {
                        granted.set(list);
                    }
                })
                .onDenied(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> list) {
                        denied.set(list);
                    }
                })
                .start();
    }

    @Test
    public void heldPermissionsGoToOnGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);

        request(activity, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);

        // All requested permissions are held, so onGranted gets them in request order and onDenied
        // is never called.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA), granted.get());
        assertNull(denied.get());
    }

    @Test
    public void onlyTheMissingAreRequestedAndTheRefusedGoToOnDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        request(activity, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Only the permissions not yet held are asked for, so READ_PHONE_STATE is left out of the
        // request.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(asked.intent.getStringArrayExtra(NAMES)));
        // The system's answer: the camera allowed, the microphone refused.
        Intent answer = new Intent().putExtra(NAMES, asked.intent.getStringArrayExtra(NAMES))
                .putExtra(RESULTS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Delivers the answer: result index 0 grants CAMERA and result index 1 refuses
        // RECORD_AUDIO.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);

        // A single refusal sends just the refused permission to onDenied, and onGranted is not
        // called at all, even though two of the three permissions are held.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), denied.get());
        assertNull(granted.get());
    }
}
