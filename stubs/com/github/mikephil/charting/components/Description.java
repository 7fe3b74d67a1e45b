/*
 * Stand-in for Description of the chart library (com.github.mikephil.charting), which no registry
 * serves. Holds only whether it is shown; the stand-in chart draws no description.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
