/*
 * Under Robolectric, checks that looking a layout up by name returns the same id as the generated
 * R constant, and that the inflated layout holds an ImageView under R.id.imageView.
 */
package com.bigun.aesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutIsFoundByNameInTheAaptPackage() {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier("aaee_splash", "layout", context.getPackageName());
        assertEquals(R.layout.aaee_splash, id);
        // Inflated without a parent, so only the view tree is checked, not layout params.
        View view = LayoutInflater.from(context).inflate(id, null);
        assertTrue(view.findViewById(R.id.imageView) instanceof ImageView);
    }
}
