/*
 * Drives LocationProvider with a callback that records every Location: positions reach it only
 * between connect and disconnect, connect hands over the last known position at once, and nothing
 * arrives without the location permission.
 */
package com.renvono.material.sample;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {

    private final List<Location> received = new ArrayList<>();
    /**
     * JUnit makes a new instance per test, so received starts empty each time.
     */
    private final LocationProvider provider = new LocationProvider(RuntimeEnvironment.getApplication(), received::add);

    @Test
    public void handsEachFixToTheCallbackWhileConnected() {
        AppRun.grantLocation();
        provider.connect();
        AppRun.moveTo(37.5665, 126.9780);
        AppRun.runUntil(() -> true);
        assertEquals(1, received.size());
        assertEquals(37.5665, received.get(0).getLatitude(), 1e-9);

        provider.disconnect();
        AppRun.moveTo(35.1796, 129.0756);
        AppRun.runUntil(() -> true);
        // The second move, made while disconnected, was not passed on.
        assertEquals(1, received.size());

        // On connect the last known fix comes at once.
        provider.connect();
        assertEquals(2, received.size());
        assertEquals(35.1796, received.get(1).getLatitude(), 1e-9);
    }

    @Test
    public void staysSilentWithoutThePermission() {
        // No grantLocation here, so the permission stays ungranted.
        provider.connect();
        AppRun.moveTo(37.5665, 126.9780);
        AppRun.runUntil(() -> true);
        assertEquals(0, received.size());
    }
}
