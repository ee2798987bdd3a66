package com.zaltarex.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Labels the money axis of the monthly bar chart. The bar values are in units of ten thousand yuan (the
 * selection text multiplies them by 10000), so 1.5 reads "1.5万".
 */
public class MyAxisValueFormatter implements AxisValueFormatter {

    private final DecimalFormat format = new DecimalFormat("#,##0.#");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value) + "万";
    }

    @Override
    public int getDecimalDigits() {
        return 1;
    }
}
