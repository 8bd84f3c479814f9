/*
 * Runs as a single JUnit test under Robolectric with native graphics, so drawing produces real
 * pixels for the screenshots. It starts the server over stubs/sample, grants location, builds the
 * activity, and accepts a consent dialog if one is showing. It then moves the device and visits
 * the three screens through the toolbar menu, each by way of show. The server stops in finally,
 * even if a wait or a screenshot throws.
 */
package com.renvono.material.sample;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/**
 * The start command (see README): SampleActivity under Robolectric, its servers answered by the
 * stand-in with the sample data of stubs/sample, the device at Seoul City Hall. For each screen
 * it prints the texts shown and saves two screenshots to target/: at the top, and scrolled to
 * the end, where the blurred background shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(new File("stubs/sample"));
        try {
            AppRun.grantLocation();
            // setup() takes the activity through create, start and resume until it is visible.
            SampleActivity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
            AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // Only a dialog still showing is answered. The positive button accepts, and settle
            // lets the work this starts finish.
            if (consent != null && consent.isShowing()) {
                consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AppRun.settle();
            }
            AppRun.moveTo(37.5665, 126.9780);
            show(activity, "dust", R.id.pm10_today_image);

            // clickMenuItem goes through onOptionsItemSelected, which replaces the fragment in the
            // container.
            shadowOf(activity).clickMenuItem(R.id.menu_han);
            show(activity, "hantemp", R.id.linechart);

            shadowOf(activity).clickMenuItem(R.id.menu_mers);
            show(activity, "mers", R.id.hospital_html_link3);
        } finally {
            server.stop();
        }
    }

    /**
     * Waits for the screen's figures, the blurred background and, where it has one, the view
     * that is filled last, then prints and saves it.
     */
    private static void show(final SampleActivity activity, String name, final int lastViewId) throws Exception {
        final View figure = activity.findViewById(R.id.ugm3);
        final ImageView blurred = (ImageView) activity.findViewById(R.id.blurred_image);
        // complete is false once the 20 s wait runs out. The run carries on regardless and only
        // marks the printed line.
        boolean complete = AppRun.runUntil(() -> figure != null && figure.getVisibility() == View.VISIBLE
                && blurred.getDrawable() instanceof BitmapDrawable && filled(activity.findViewById(lastViewId)));
        // Lets fetches still running end and post their results before the texts are read.
        AppRun.settle();
        List<String> texts = new ArrayList<>();
        AppRun.collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + name + (complete ? "" : " (not all figures arrived)") + ": " + String.join(" | ", texts));
        AppRun.screenshot(activity, new File("target/screen-" + name + ".png"));
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.scroll);
        // Asks for the child's full height. ScrollView clamps that to its largest scroll offset,
        // which brings the end into view.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // Fires the tree's scroll listeners so scroll-dependent views update before the second
        // capture.
        AppRun.scrolled(scroll);
        AppRun.screenshot(activity, new File("target/screen-" + name + "-scrolled.png"));
        System.out.println("   screenshots: target/screen-" + name + ".png, target/screen-" + name + "-scrolled.png");
    }

    /**
     * A view that is neither an image nor a text view counts as filled, and so does null from a
     * screen without that id, so neither holds up the wait.
     */
    private static boolean filled(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        }
        return true;
    }
}
