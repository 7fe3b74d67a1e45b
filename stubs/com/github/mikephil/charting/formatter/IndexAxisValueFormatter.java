/*
 * Stand-in for IndexAxisValueFormatter of the chart library (com.github.mikephil.charting), which
 * no registry serves. The label of a value is the given label at that index, or "" outside them.
 */
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] values;

    public IndexAxisValueFormatter(String[] values) {
        this.values = values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= values.length) {
            return "";
        }
        return values[index];
    }
}
