/*
 * Stand-in for MPAndroidChart's IBarDataSet (the chart library is not served): what a bar chart reads from
 * one series.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor(int index);
}
