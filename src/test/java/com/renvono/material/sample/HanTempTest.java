package com.renvono.material.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class HanTempTest extends ScreenTestBase {

    private void openHanRiver() {
        startAgreed();
        shadowOf(activity).clickMenuItem(R.id.menu_han);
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
        assertEquals(new SimpleDateFormat("MM-dd", Locale.US).format(first.getTime()), HanTemp.mDataSet.getLabel(0));
        assertEquals("", HanTemp.mDataSet.getLabel(1));
        assertEquals(25f, HanTemp.mDataSet.getValue(0), 0);
        assertEquals(11f, HanTemp.mDataSet.getValue(14), 0);
        assertEquals(15, HanTemp.mDataSet_Ozone.size());
        assertEquals(65f, HanTemp.mDataSet_Ozone.getValue(0), 0);
        assertEquals(51f, HanTemp.mDataSet_Ozone.getValue(14), 0);
    }
}
