// Stand-in for MPAndroidChart (see ../charts/LineChart.java): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /**
     * Both setters drop their argument here; MPAndroidChart's YAxis keeps these settings and draws
     * the zero line.
     */
    public void setDrawZeroLine(boolean drawZeroLine) {
    }

    public void setZeroLineColor(int color) {
    }
}
