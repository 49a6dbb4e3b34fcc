// Stand-in for MPAndroidChart's LineChart (not served by any registry): holds its data and draws
// each data set as a line over the x and y ranges of its points, with x labels from the axis'
// formatter; with no points it draws the no-data text. Touch, zoom and animation are not done.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "";
    private int noDataTextColor = 0xFF999999;
    private int gridBackgroundColor = 0;
    private boolean drawGridBackground;
    private float extraBottomOffset;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored, so no description is drawn; the library draws its text in a corner.
     */
    public void setDescription(Description description) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /**
     * There is no animation, only an immediate redraw; the library grows the lines over the
     * duration with the easing.
     */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 40f;
        float bottom = getHeight() - pad - extraBottomOffset;
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(pad, pad, getWidth() - pad, bottom, paint);
        }
        // y always runs up from 0 here, so negative values fall below the x axis; the library fits
        // its y minimum to the data, with some spacing.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = -Float.MAX_VALUE;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (maxX < minX) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(36f);
            canvas.drawText(noDataText, pad, getHeight() / 2f, paint);
            return;
        }
        float spanX = Math.max(maxX - minX, 1f), spanY = Math.max(maxY - minY, 1f);
        float width = getWidth() - 2 * pad, height = bottom - pad;
        // Both axis lines take the left axis colour, and grid lines, y labels, the legend and the
        // right axis are not drawn, unlike the library.
        paint.setColor(axisLeft.getAxisLineColor());
        canvas.drawLine(pad, pad, pad, bottom, paint);
        canvas.drawLine(pad, bottom, getWidth() - pad, bottom, paint);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            Entry last = null;
            for (Entry e : set.getEntries()) {
                float x = pad + (e.getX() - minX) / spanX * width, y = bottom - (e.getY() - minY) / spanY * height;
                if (last != null) {
                    canvas.drawLine(pad + (last.getX() - minX) / spanX * width, bottom - (last.getY() - minY) / spanY * height, x, y, paint);
                }
                paint.setTextSize(24f);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX()), x, bottom + 30f, paint);
                last = e;
            }
        }
    }
}
