/*
 * Covers the consent dialog that SampleActivity shows at start: each test grants location first,
 * launches the activity, takes the dialog Robolectric saw last, clicks one button, then checks the
 * stored "Agree" flag and whether the activity is finishing.
 */
package com.renvono.material.sample;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ConsentTest extends ScreenTestBase {

    private AlertDialog start() {
        AppRun.grantLocation();
        activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        // The cast and the isShowing check fail the test when starting the activity showed no
        // AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private boolean agreed() {
        // False is the default, so a flag that was never written reads as not agreed.
        return activity.getSharedPreferences("DustWeather", Context.MODE_PRIVATE).getBoolean("Agree", false);
    }

    @Test
    public void agreeIsStoredAndTheAppStays() {
        start().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertTrue(agreed());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disagreeClosesTheAppAndStoresNothing() {
        start().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle();
        assertFalse(agreed());
        assertTrue(activity.isFinishing());
    }
}
