/*
 * Stand-in for ILineDataSet of the chart library (com.github.mikephil.charting), which no registry
 * serves. What the stand-in LineChart reads of a data set to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getEntries();

    boolean isVisible();

    int getColor();

    float getLineWidth();
}
