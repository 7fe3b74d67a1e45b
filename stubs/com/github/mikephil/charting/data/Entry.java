/*
 * Stand-in for Entry of the chart library (com.github.mikephil.charting), which no registry
 * serves. One point of a data set: its x and y value.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
