/*
 * Turns chart axis positions into labels by truncating each value to an int and using it as an
 * index into a supplied label list. When no list is given, the integer itself is shown.
 */
package com.zaltarex.chart;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.util.ArrayList;

public class DayAxisValueFormatter implements AxisValueFormatter {

    private BarLineChartBase<?> chart;
    // 字符串数组
    private  ArrayList<String> xLabels;

    public DayAxisValueFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    public DayAxisValueFormatter(BarLineChartBase<?> barChart, ArrayList<String> mMonths) {
        this.chart = barChart;
        this.xLabels = mMonths;
    }

    // 就是将数组中的字符串赋值到label中
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast drops the fraction, so 2.7 picks label 2; the index must be below the list
        // size.
        int index = (int) value;
        if (xLabels == null) {
            return String.valueOf(index);
        }
        return xLabels.get(index);
    }

    @Override
    public int getDecimalDigits() {
        // Zero decimal digits, since every label comes from a whole index.
        return 0;
    }
}
