/*
 * Stand-in for MPAndroidChart's ChartData (the chart library is not served): how a chart writes the values
 * of its entries: shown or not, formatter, text size (dp) and colour.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public abstract class ChartData {

    private ValueFormatter valueFormatter;
    private boolean drawValues = true;
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The text for value of entry: from the formatter if one is set, else with up to two decimals. */
    public String formatValue(float value, Entry entry) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, entry);
        }
        return new DecimalFormat("#,##0.##").format(value);
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
