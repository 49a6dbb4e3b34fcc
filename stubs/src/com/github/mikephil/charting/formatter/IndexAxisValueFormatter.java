// Stand-in for MPAndroidChart (see ../charts/LineChart.java): an x value's label.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter {
    /**
     * Gives the number as text (2f gives "2.0"); MPAndroidChart's formatter returns its label at
     * that index.
     */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
