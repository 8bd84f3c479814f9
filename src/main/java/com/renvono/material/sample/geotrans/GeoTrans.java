/*
 * convert accepts only the GEO to TM pair and throws IllegalArgumentException for any other. The
 * point goes through two stages that pass radians between them. First, wgs84ToBessel moves it onto
 * the Bessel ellipsoid through geocentric coordinates. Then transverseMercator projects it with
 * series expansions in the longitude offset from the central meridian.
 */
package com.renvono.material.sample.geotrans;

/**
 * Converts WGS84 longitude/latitude (type GEO, degrees) to Korean TM of the central belt (type
 * TM, metres): a datum shift from WGS84 to the Bessel 1841 ellipsoid, then a transverse Mercator
 * projection with origin 38 N 127 E, scale 1, false easting 200000 m and false northing 500000 m.
 */
public class GeoTrans {

    public static final int GEO = 0;
    public static final int TM = 2;

    private static final double WGS84_A = 6378137.0;
    private static final double WGS84_F = 1 / 298.257223563;
    private static final double BESSEL_A = 6377397.155;
    private static final double BESSEL_F = 1 / 299.1528128;
    private static final double BESSEL_E2 = BESSEL_F * (2 - BESSEL_F);

    /**
     * Bessel to WGS84 shift of the geocentric axes, in metres.
     */
    private static final double DX = -146.43;
    private static final double DY = 507.89;
    private static final double DZ = 681.46;

    private static final double LAT0 = Math.toRadians(38);
    private static final double LON0 = Math.toRadians(127);
    private static final double SCALE = 1.0;
    private static final double FALSE_EASTING = 200000.0;
    private static final double FALSE_NORTHING = 500000.0;

    public static GeoPoint convert(int srctype, int dsttype, GeoPoint in_pt) {
        if (srctype != GEO || dsttype != TM) {
            throw new IllegalArgumentException("Unsupported conversion " + srctype + " to " + dsttype);
        }
        // GeoPoint holds longitude in x and latitude in y, so the order is swapped here to
        // latitude first. The returned array is also latitude, then longitude.
        double[] bessel = wgs84ToBessel(Math.toRadians(in_pt.getY()), Math.toRadians(in_pt.getX()));
        return transverseMercator(bessel[0], bessel[1]);
    }

    /**
     * Latitude and longitude in radians on WGS84 to the same point on Bessel, through geocentric
     * coordinates at height 0.
     */
    private static double[] wgs84ToBessel(double lat, double lon) {
        double e2 = WGS84_F * (2 - WGS84_F);
        double n = WGS84_A / Math.sqrt(1 - e2 * Math.sin(lat) * Math.sin(lat));
        // Subtracting the Bessel-to-WGS84 shift turns WGS84 geocentric coordinates into Bessel
        // ones. Height is taken as 0, which is why z uses n(1-e2).
        double x = n * Math.cos(lat) * Math.cos(lon) - DX;
        double y = n * Math.cos(lat) * Math.sin(lon) - DY;
        double z = n * (1 - e2) * Math.sin(lat) - DZ;

        double p = Math.sqrt(x * x + y * y);
        // A first latitude that ignores height. The loop refines it using the prime vertical
        // radius bn and the implied height h, for a fixed ten rounds with no convergence test.
        double bLat = Math.atan2(z, p * (1 - BESSEL_E2));
        for (int i = 0; i < 10; i++) {
            double bn = BESSEL_A / Math.sqrt(1 - BESSEL_E2 * Math.sin(bLat) * Math.sin(bLat));
            double h = p / Math.cos(bLat) - bn;
            bLat = Math.atan2(z, p * (1 - BESSEL_E2 * bn / (bn + h)));
        }
        // Longitude needs no iteration, because atan2 of the geocentric y and x gives it directly.
        return new double[]{bLat, Math.atan2(y, x)};
    }

    private static GeoPoint transverseMercator(double lat, double lon) {
        // ep2 is the second eccentricity squared. With t = tan² lat, c = ep2 cos² lat and a = Δlon
        // cos lat, the series terms shrink fast near 127 E, where a is small.
        double ep2 = BESSEL_E2 / (1 - BESSEL_E2);
        double sin = Math.sin(lat);
        double cos = Math.cos(lat);
        double n = BESSEL_A / Math.sqrt(1 - BESSEL_E2 * sin * sin);
        double t = Math.tan(lat) * Math.tan(lat);
        double c = ep2 * cos * cos;
        double a = (lon - LON0) * cos;

        double x = SCALE * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120);
        double y = SCALE * (meridianArc(lat) - meridianArc(LAT0) + n * Math.tan(lat)
                * (a * a / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720));
        // A point whose Bessel coordinates are exactly 38 N 127 E maps to (200000, 500000). There
        // a = 0, so x is 0, and the two meridian arcs cancel, so y is 0.
        return new GeoPoint(FALSE_EASTING + x, FALSE_NORTHING + y);
    }

    /**
     * Distance along the meridian on Bessel from the equator to lat, by the series in e2 up to e6
     * terms. Subtracting the value at LAT0 gives the northing relative to the origin.
     */
    private static double meridianArc(double lat) {
        double e2 = BESSEL_E2;
        double e4 = e2 * e2;
        double e6 = e4 * e2;
        return BESSEL_A * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * lat
                - (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * lat)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * lat)
                - (35 * e6 / 3072) * Math.sin(6 * lat));
    }
}
