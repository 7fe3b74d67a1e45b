/*
 * Stand-in for ViewPortHandler of the chart library (com.github.mikephil.charting), which no
 * registry serves. The app only names it in a formatter's signature; the stand-in chart passes
 * none, so it holds nothing.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
