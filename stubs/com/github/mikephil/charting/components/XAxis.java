/*
 * Stand-in for XAxis of the chart library (com.github.mikephil.charting), which no registry
 * serves. Holds where its labels go besides what every axis holds.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
