/*
 * Converts WGS84 longitude and latitude to TM with GeoTrans.convert and compares the result with
 * expected TM coordinates.
 */
package com.renvono.material.sample.geotrans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoTransTest {

    private static void assertTm(double lon, double lat, double x, double y) {
        GeoPoint tm = GeoTrans.convert(GeoTrans.GEO, GeoTrans.TM, new GeoPoint(lon, lat));
        // The tolerance of 50 is below the 188 and 303 offsets, so leaving out the datum shift
        // fails the test.
        assertEquals(x, tm.getX(), 50);
        assertEquals(y, tm.getY(), 50);
    }

    @Test
    public void convertsWgs84ToKoreanTmOfTheCentralBelt() {
        // Seoul City Hall; without the datum shift it would be 188 m west and 303 m north.
        assertTm(126.9780, 37.5665, 198245, 451587);
        // Busan City Hall, far from the origin in both directions.
        assertTm(129.0756, 35.1796, 389267, 188689);
    }
}
