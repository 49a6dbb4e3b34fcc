// Stand-in for MPAndroidChart (see ../charts/LineChart.java): what an axis draws, and how.
package com.github.mikephil.charting.components;

public class AxisBase extends Description {
    boolean drawLabels = true;
    boolean drawAxisLine = true;
    boolean drawGridLines = true;
    int axisLineColor = 0xFF888888;
    float axisLineWidth = 1f;
    int gridColor = 0xFFDDDDDD;
    float gridLineWidth = 1f;
    int textColor = 0xFF666666;
    float textSize = 10f;

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        // Kept as given; the library clamps it to 6 to 24 dp, then converts it to pixels.
        textSize = size;
    }

    /**
     * Ignored; the library dashes grid lines with these lengths.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }
}
