/*
 * Opens the Han river screen from the menu and checks HanTemp against the water files of
 * ScreenTestBase: the current temperature, station, time and RTWQI with its colour, the 15-day
 * chart, an RTWQI that is not digits, and fetches that finish after their screen was left.
 */
package com.renvono.material.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HanTempTest extends ScreenTestBase {

    private void openHanRiver() {
        startAgreed();
        shadowOf(activity).clickMenuItem(R.id.menu_han);
        // Loading counts as done once the progress view is hidden, the RTWQI text is filled and
        // all 15 chart points are present.
        assertTrue(AppRun.runUntil(() -> activity.findViewById(R.id.progress) != null
                && activity.findViewById(R.id.progress).getVisibility() == View.INVISIBLE
                && text(R.id.kai_value_text).length() > 0 && HanTemp.mDataSet.size() == 15));
    }

    @Test
    public void showsTheWaterNowWithTheRtwqiBandColour() {
        openHanRiver();
        assertEquals("19.2", text(R.id.pm10_24hr));
        assertEquals("노량진 측정소", text(R.id.measurement_location_text));
        assertEquals("2015년 06월 12일 14시", text(R.id.measurement_time_text));
        assertEquals("45", text(R.id.kai_value_text));
        assertEquals(color(R.color.water_normal), textColor(R.id.kai_value_text));
    }

    @Test
    public void chartsTheLast15Days() {
        openHanRiver();
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_YEAR, -15);
        // History rows run from 1 to 16 days ago but only 15 are charted, so point 0 is 15 days
        // ago with temperature 10 + 15 = 25 and grade 65, and point 14 is yesterday with 11 and
        // 51.
        assertEquals(new SimpleDateFormat("MM-dd", Locale.US).format(first.getTime()), HanTemp.mDataSet.getLabel(0));
        assertEquals("", HanTemp.mDataSet.getLabel(1));
        assertEquals(25f, HanTemp.mDataSet.getValue(0), 0);
        assertEquals(11f, HanTemp.mDataSet.getValue(14), 0);
        assertEquals(15, HanTemp.mDataSet_Ozone.size());
        assertEquals(65f, HanTemp.mDataSet_Ozone.getValue(0), 0);
        assertEquals(51f, HanTemp.mDataSet_Ozone.getValue(14), 0);
    }

    @Test
    public void anRtwqiThatIsNotDigitsLeavesTheReadingOut() throws IOException {
        write("water.properties", "station=노량진", "temperature=19.2", "time=2015061214", "rtwqi=n/a");
        startAgreed();
        shadowOf(activity).clickMenuItem(R.id.menu_han);
        AppRun.settle();
        assertEquals("", text(R.id.kai_value_text));
    }

    @Test
    public void fetchesThatEndAfterTheirScreenIsLeftTouchNothing() {
        List<Runnable> held = new ArrayList<>();
        // AsyncTask bodies are held in the list instead of running, so the fetches of the dust,
        // river and MERS screens all finish only after MERS is on screen.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        startAgreed();
        AppRun.moveTo(CITY_HALL_LAT, CITY_HALL_LON);
        shadowOf(activity).clickMenuItem(R.id.menu_han);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.menu_mers);
        shadowOf(Looper.getMainLooper()).idle();
        // A copy is iterated because a held task that starts another AsyncTask adds to held during
        // the loop.
        new ArrayList<>(held).forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // 126 is the MERS total, so the late dust and river results did not overwrite this view.
        assertEquals("126", text(R.id.pm10_24hr));
    }
}
