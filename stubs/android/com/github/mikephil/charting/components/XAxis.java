/*
 * Stand-in for MPAndroidChart's XAxis (the chart library is not served): the horizontal axis of a bar
 * chart; the plain chart stand-in draws its labels below the chart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /** BOTTOM is the only position, and where the labels are drawn. */
    public void setPosition(XAxisPosition position) {
    }
}
