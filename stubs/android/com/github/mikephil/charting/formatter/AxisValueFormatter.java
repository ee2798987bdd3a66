/*
 * Stand-in for MPAndroidChart's AxisValueFormatter (the chart library is not served): turns a value on an
 * axis into its label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface AxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);

    /** How many decimals the labels show. */
    int getDecimalDigits();
}
