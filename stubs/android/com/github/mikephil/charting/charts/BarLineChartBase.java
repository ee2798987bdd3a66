/*
 * Stand-in for MPAndroidChart's BarLineChartBase (the chart library is not served; a plain renderer stands
 * in): a chart with an x axis and a left and a right value axis. The plain renderer draws the left axis only
 * and has no zoom.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {

    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected int maxVisibleValueCount = 100;
    protected boolean drawGridBackground;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /** Values are written only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** The plain renderer has no zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    /** A light grey background behind the bars. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }
}
