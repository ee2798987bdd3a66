/*
 * Stand-in for MPAndroidChart's PieData (the chart library is not served): the one data set of a pie chart.
 */
package com.github.mikephil.charting.data;

public class PieData extends ChartData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
