/*
 * Drives the dust screen against the server set up by ScreenTestBase and checks what DustFragment3
 * shows: the nearest station's figures and grade colours, the chart data in its static data sets,
 * both forecast maps, pull to refresh, old figures kept when a fetch brings nothing, and the
 * blurred background fading on scroll. Some tests rewrite a data file before fetching, because the
 * server reads its files on every request.
 */
package com.renvono.material.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.db.chart.view.LineChartView;
import com.renvono.material.sample.blureffect.ImageUtils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class DustFragment3Test extends ScreenTestBase {

    private void startAtCityHall() {
        startAgreed();
        AppRun.moveTo(CITY_HALL_LAT, CITY_HALL_LON);
        // Waits for kai_value_text to fill and the refresh to end, so the assertions read a
        // finished fetch.
        assertTrue(AppRun.runUntil(() -> text(R.id.kai_value_text).length() > 0 && !refreshing()));
    }

    private boolean refreshing() {
        return ((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh)).isRefreshing();
    }

    private void pullToRefresh() {
        // Calls the layout's private mListener by reflection, as a pull gesture would, without
        // touch events; the field name ties this to the support library's internals.
        SwipeRefreshLayout.OnRefreshListener listener =
                ReflectionHelpers.getField(activity.findViewById(R.id.swiperefresh), "mListener");
        listener.onRefresh();
    }

    @Test
    public void showsTheNearestStationsAirInGradeColours() {
        // The first station lies 55 east and 13 north of City Hall's TM point, about 56.5 away,
        // and the second about 8413 north, so the first row supplies every figure.
        startAtCityHall();
        assertEquals("62", text(R.id.pm10_24hr));
        // The expected colours follow the row's grade columns: grade 2 gives dust_normal (PM10,
        // ozone), 1 dust_good (SO2), 3 dust_bad (CO) and 4 dust_worst (NO2).
        assertEquals(color(R.color.dust_normal), textColor(R.id.pm10_24hr));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ugm3).getVisibility());
        assertEquals("0.041 ppm", text(R.id.ozone_value_text));
        assertEquals(color(R.color.dust_normal), textColor(R.id.ozone_value_text));
        assertEquals("0.004 ppm", text(R.id.so2_value_text));
        assertEquals(color(R.color.dust_good), textColor(R.id.so2_value_text));
        assertEquals("0.4 ppm", text(R.id.co_value_text));
        assertEquals(color(R.color.dust_bad), textColor(R.id.co_value_text));
        assertEquals("0.028 ppm", text(R.id.NO2_value_text));
        assertEquals(color(R.color.dust_worst), textColor(R.id.NO2_value_text));
        assertEquals("74", text(R.id.kai_value_text));
        // SUB_NAME is expected without its brackets, and the time is DATA_TIME with an hour
        // suffix.
        assertEquals("중구 덕수궁길 15", text(R.id.measurement_location_text));
        assertEquals("2015-06-12 14시", text(R.id.measurement_time_text));
    }

    @Test
    public void chartsTheLast24HoursRepeatingAMissingReading() {
        startAtCityHall();
        // Index 0 holds hour 0's 60 although the server sends newest first, so the set runs oldest
        // to newest; a size of 24 leaves out station 111123's row.
        assertEquals(24, DustFragment3.mDataSet.size());
        assertEquals(60f, DustFragment3.mDataSet.getValue(0), 0);
        assertEquals("03시", DustFragment3.mDataSet.getLabel(3));
        assertEquals("", DustFragment3.mDataSet.getLabel(4));
        // Hour 5 is null, so point 5 repeats hour 4's 56 rather than dropping or zeroing it.
        assertEquals(56f, DustFragment3.mDataSet.getValue(5), 0);
        assertEquals(37f, DustFragment3.mDataSet.getValue(23), 0);
        assertEquals(24, DustFragment3.mDataSet_Ozone.size());
        // mDataSet_Ozone carries the KHAI_VALUE column: hour 23 has 80 - 23 = 57.
        assertEquals(57f, DustFragment3.mDataSet_Ozone.getValue(23), 0);
        // The axis spans the values, so the line shows from its start, the largest value.
        assertTrue(linePixelsInLeftQuarter((LineChartView) activity.findViewById(R.id.linechart_ozone)) > 20);
    }

    /**
     * Counts pure white pixels in the left quarter of the chart as drawn; the pixels are real only
     * because the base class runs native graphics.
     */
    private static int linePixelsInLeftQuarter(View chart) {
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth() / 4; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == Color.WHITE ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void aStationReplyLackingAValueShowsTheDustAlone() throws Exception {
        // The header loses KHAI_VALUE and the row loses its 74, so 19 names still line up with 19
        // fields and the reply simply lacks that field.
        write("stations.csv", STATION_HEADER.replace(",KHAI_VALUE", ""),
                "198300,451600,중구,[중구],서울,111121,2015-06-12 14,58,62,2,0.041,0.004,0.4,0.028,2,1,3,4,2");
        startAgreed();
        AppRun.moveTo(CITY_HALL_LAT, CITY_HALL_LON);
        assertTrue(AppRun.runUntil(() -> text(R.id.pm10_24hr).equals("62") && !refreshing()));
        assertEquals("", text(R.id.ozone_value_text));
    }

    @Test
    public void loadsBothForecastMaps() {
        startAgreed();
        ImageView today = (ImageView) activity.findViewById(R.id.pm10_today_image);
        ImageView tomorrow = (ImageView) activity.findViewById(R.id.pm10_tomorrow_image);
        assertTrue(AppRun.runUntil(() -> today.getDrawable() != null && tomorrow.getDrawable() != null));
        assertEquals(990, today.getDrawable().getIntrinsicWidth());
        // Only pixel (0, 0) of each gif is coloured, red for Day1 and green for Day2, so that
        // pixel tells which file each view got.
        assertEquals(Color.RED, ((BitmapDrawable) today.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(Color.GREEN, ((BitmapDrawable) tomorrow.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void pullToRefreshFetchesAgain() throws Exception {
        startAtCityHall();
        write("stations.csv", STATION_HEADER,
                "198300,451600,중구,[중구],서울,111121,2015-06-12 15,90,97,3,0.041,0.004,0.4,0.028,74,2,1,3,4,2");
        pullToRefresh();
        assertTrue(AppRun.runUntil(() -> text(R.id.pm10_24hr).equals("97") && !refreshing()));
        assertEquals(color(R.color.dust_bad), textColor(R.id.pm10_24hr));
    }

    @Test
    public void figuresStayWhenNoStationOrNoServerAnswers() throws Exception {
        startAtCityHall();
        // A header with no rows makes the server answer an empty station list.
        write("stations.csv", STATION_HEADER);
        pullToRefresh();
        assertTrue(refreshing());
        assertTrue(AppRun.runUntil(() -> !refreshing()));
        assertEquals("62", text(R.id.pm10_24hr));

        // With the server stopped the request fails, and the refresh must still end with the old
        // figures shown.
        server.stop();
        pullToRefresh();
        assertTrue(AppRun.runUntil(() -> !refreshing()));
        assertEquals("62", text(R.id.pm10_24hr));
        assertEquals("0.041 ppm", text(R.id.ozone_value_text));
    }

    @Test
    public void blursTheBackgroundOnceAndFadesItInOnScroll() throws Exception {
        startAgreed();
        ImageView blurred = (ImageView) activity.findViewById(R.id.blurred_image);
        assertTrue(AppRun.runUntil(() -> blurred.getDrawable() != null));
        File cache = new File(activity.getFilesDir() + "blurr1.png");
        assertTrue(cache.exists());
        int width = ImageUtils.getScreenWidth(activity);
        assertEquals(width, blurred.getDrawable().getIntrinsicWidth());

        // A later call reads the cached file back instead of blurring again.
        Bitmap marker = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        ImageUtils.storeImage(marker, cache);
        DustFragment3 fragment = (DustFragment3) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.updateBackgroundImage("1");
        // The 10 by 20 marker scaled to the screen width w comes out 2w high, which shows the
        // cached file was read back and scaled instead of blurred afresh.
        assertEquals(2 * width, blurred.getDrawable().getIntrinsicHeight());

        ScrollView scroll = (ScrollView) activity.findViewById(R.id.scroll);
        // At 175 pixels of scroll both alphas are 0.5; at 600 the blurred image is opaque and the
        // toolbar fully transparent, so the two fade in opposite directions.
        scroll.scrollTo(0, 175);
        AppRun.scrolled(scroll);
        assertEquals(0.5f, blurred.getAlpha(), 0.001f);
        assertEquals(0.5f, SampleActivity.toolbar.getAlpha(), 0.001f);
        scroll.scrollTo(0, 600);
        AppRun.scrolled(scroll);
        assertEquals(1f, blurred.getAlpha(), 0);
        assertEquals(0f, SampleActivity.toolbar.getAlpha(), 0);
        assertFalse(refreshing());
    }
}
