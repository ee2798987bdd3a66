/*
 * Stand-in for MPAndroidChart's PercentFormatter (the chart library is not served): writes a value that is
 * already a percentage with one decimal and a percent sign, e.g. 12.5 as "12.5 %".
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, Entry entry) {
        return format.format(value) + " %";
    }
}
