/*
 * Stand-in for MPAndroidChart's value formatter (the chart library is not served): turns the value drawn
 * for an entry into text.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {

    String getFormattedValue(float value, Entry entry);
}
