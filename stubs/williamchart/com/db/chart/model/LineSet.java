/*
 * Stand-in for the williamchart 1.x chart library, which no registry here serves: a line's
 * labelled points and its look.
 */
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

public class LineSet {

    private final List<String> mLabels = new ArrayList<>();
    private final List<Float> mValues = new ArrayList<>();
    private int mColor = 0xFF000000;
    private float mThickness = 1;
    private boolean mSmooth;

    public void addPoint(String label, float value) {
        mLabels.add(label);
        mValues.add(value);
    }

    public int size() {
        return mValues.size();
    }

    public float getValue(int index) {
        return mValues.get(index);
    }

    public String getLabel(int index) {
        return mLabels.get(index);
    }

    public void updateValues(float[] values) {
        for (int i = 0; i < values.length && i < mValues.size(); i++) {
            mValues.set(i, values[i]);
        }
    }

    public LineSet setLineColor(int color) {
        mColor = color;
        return this;
    }

    public int getLineColor() {
        return mColor;
    }

    public LineSet setLineThickness(float thickness) {
        mThickness = thickness;
        return this;
    }

    public float getLineThickness() {
        return mThickness;
    }

    /**
     * The smooth flag is only stored and nothing here reads it, so lines stay straight, whereas
     * williamchart draws a smoothed curve when it is set.
     */
    public LineSet setSmooth(boolean smooth) {
        mSmooth = smooth;
        return this;
    }
}
