/*
 * Opens the MERS screen from the menu and checks the Mers fragment against mers.properties from
 * ScreenTestBase: the time, the total, the patient table and the hospital links that open a view
 * intent.
 */
package com.renvono.material.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class MersTest extends ScreenTestBase {

    private void openMers() {
        startAgreed();
        shadowOf(activity).clickMenuItem(R.id.menu_mers);
        assertTrue(AppRun.runUntil(() -> activity.findViewById(R.id.hospital_html_link3) != null
                && text(R.id.hospital_html_link3).length() > 0));
    }

    @Test
    public void showsTheFigures() {
        openMers();
        assertEquals("2015.06.12 07:00", text(R.id.measurement_time_text));
        // The total's first cell, 126*, shows here without its asterisk.
        assertEquals("126", text(R.id.pm10_24hr));
        // Column 1 takes the today row, column 2 yesterday and column 3 total, each shifted by
        // row: restrict_total gets today's second cell △150 as -150, yesterday's 11 and total's
        // third cell 3680, while progress_test1 gets total's second cell, 2.
        String[][] table = {
                {"4", "5", "126*"}, {"2", "", ""}, {"-150", "11", "3680"},
                {"-120", "12", "3439"}, {"-30", "13", "241"}, {"301", "14", "1249"}};
        int[][] ids = {
                {R.id.confirmed_p1, R.id.confirmed_p2, R.id.confirmed_p},
                {R.id.progress_test1, R.id.progress_test2, R.id.progress_test},
                {R.id.restrict_total1, R.id.restrict_total2, R.id.restrict_total},
                {R.id.restrict_home1, R.id.restrict_home2, R.id.restrict_home},
                {R.id.restrict_inst1, R.id.restrict_inst2, R.id.restrict_inst},
                {R.id.release_total1, R.id.release_total2, R.id.release_total}};
        for (int row = 0; row < ids.length; row++) {
            for (int column = 0; column < 3; column++) {
                assertEquals(table[row][column], text(ids[row][column]));
            }
        }
    }

    @Test
    public void aHospitalLinkOpensItsList() {
        openMers();
        assertEquals("List B", text(R.id.hospital_html_link2));
        activity.findViewById(R.id.hospital_html_link2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent carries hospital2's path /b.hwp made absolute on the MERS host.
        assertEquals("http://www.cdc.go.kr/b.hwp", intent.getDataString());
    }
}
