/*
 * Stand-in for MPAndroidChart's YAxis (the chart library is not served): a value axis of a bar chart; the
 * plain chart stand-in draws the left one's labels outside the chart, with room above the highest bar.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private float spaceTop = 10f;

    /** OUTSIDE_CHART is the only position, and where the labels are drawn. */
    public void setPosition(YAxisLabelPosition position) {
    }

    /** Room above the highest value, in percent of the value range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
