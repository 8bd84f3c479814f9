/*
 * An immutable pair of doubles. GeoTrans reads x and y from input points and puts the projected
 * easting and northing into a new one.
 */
package com.renvono.material.sample.geotrans;

/**
 * A point in one of GeoTrans's coordinate systems: x is longitude or easting, y latitude or
 * northing.
 */
public class GeoPoint {

    private final double x;
    private final double y;

    public GeoPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
