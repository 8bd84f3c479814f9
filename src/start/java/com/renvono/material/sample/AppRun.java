/*
 * Static helpers that drive the app under Robolectric from outside: granting permissions, feeding
 * a location fix, advancing the main looper, waiting on background work, firing scroll callbacks,
 * and capturing the screen and its text. They rely on Robolectric's shadows, so they work only
 * inside a Robolectric run. runUntil is the shared wait loop, and settle builds on it.
 */
package com.renvono.material.sample;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * What the start command does to the app under Robolectric, as a person or the device would.
 */
public final class AppRun {

    private AppRun() {
    }

    public static void grantLocation() {
        // Granting both lets LocationProvider.connect pass its permission check and stops
        // SampleActivity from requesting fine location at runtime.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The device reports a GPS fix at the given place.
     */
    public static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time, because LocationProvider chooses among last known fixes
        // by getTime.
        location.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /**
     * Lets the main looper and the app's threads run until done holds, for at most 20 seconds.
     */
    public static boolean runUntil(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            // Each round moves the main looper's clock forward 250 ms, running the tasks due in
            // that span, then sleeps 100 ms of real time so background threads progress. 200
            // rounds give 50 s of looper time and 20 s of real sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and gives up, reporting false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Tells the scroll listeners of view's tree that it scrolled, as a drawn frame would.
     */
    public static void scrolled(View view) {
        // dispatchOnScrollChanged is not public, so it is reached by reflection.
        ReflectionHelpers.callInstanceMethod(view.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /**
     * Waits until the app's fetches have ended and their results are shown, as a person would
     * before switching screens.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The pool is idle when no task runs and none waits. idle() then runs the results those
        // tasks posted to the main thread. runUntil's result is ignored, so settle returns after
        // the full wait even if work remains.
        runUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Sized to the decor view, so the window must already be laid out. A zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The mkdirs result is ignored. A directory that already exists is fine, and a real
        // failure surfaces when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The texts of the shown text views under view, in layout order.
     */
    public static void collectTexts(View view, List<String> texts) {
        // isShown checks the view and all its ancestors, so a hidden subtree is skipped whole.
        // Empty texts are left out below.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
