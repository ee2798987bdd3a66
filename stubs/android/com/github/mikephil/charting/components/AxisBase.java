/*
 * Stand-in for MPAndroidChart's AxisBase (the chart library is not served): the settings of one chart axis
 * that the plain chart stand-in draws: label formatter and count, grid lines, fixed minimum and maximum.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    private AxisValueFormatter valueFormatter;
    private int labelCount = 6;
    private boolean drawGridLines = true;
    private float axisMinValue = Float.NaN;
    private float axisMaxValue = Float.NaN;

    public void setValueFormatter(AxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The label for value: from the formatter if one is set, else the number with up to two decimals. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("#,##0.##").format(value);
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(2, count);
    }

    /** force is accepted for the caller's sake; labels are always spread evenly from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** The x labels are drawn at the entries' own x values, so no step is needed. */
    public void setGranularity(float granularity) {
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** The fixed minimum, or NaN when it follows the data. */
    public float getAxisMinValue() {
        return axisMinValue;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** The fixed maximum, or NaN when it follows the data. */
    public float getAxisMaxValue() {
        return axisMaxValue;
    }
}
