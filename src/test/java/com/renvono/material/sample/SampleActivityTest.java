/*
 * Starts SampleActivity with the agreement already stored and checks its setup and menu: the
 * location request, the static toolbar, the action bar, DustFragment3 as first screen, and the
 * fragment each menu item puts in R.id.container.
 */
package com.renvono.material.sample;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SampleActivityTest extends ScreenTestBase {

    @Test
    public void startsOnTheDustScreenAndTheMenuOpensEachScreen() {
        // Unlike startAgreed this grants no permission, and the activity is expected to request
        // ACCESS_FINE_LOCATION; commit writes the flag before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("DustWeather", Context.MODE_PRIVATE).edit().putBoolean("Agree", true).commit();
        SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertSame(SampleActivity.toolbar, activity.findViewById(R.id.toolbar));
        assertTrue(activity.getActionBar().isShowing());
        assertTrue(screen(activity) instanceof DustFragment3);

        shadowOf(activity).clickMenuItem(R.id.menu_han);
        assertTrue(screen(activity) instanceof HanTemp);
        shadowOf(activity).clickMenuItem(R.id.menu_mers);
        assertTrue(screen(activity) instanceof Mers);
        shadowOf(activity).clickMenuItem(R.id.menu_dust);
        assertTrue(screen(activity) instanceof DustFragment3);
    }

    private static Fragment screen(SampleActivity activity) {
        // AppRun.settle is called first because a fragment commit is applied asynchronously, after
        // the click returns.
        AppRun.settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
