/*
 * Stand-in for MPAndroidChart's BarChart (the chart library is not served; a plain renderer stands in):
 * bars from zero (or the axis minimum) up to each value, the left axis labels with grid lines, one x label
 * under each bar, values over the bars, and the selected bar darkened.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    // The scale last drawn, for taps.
    private RectF plot = new RectF();
    private float xMin, xMax, yMin, yMax;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A light grey column behind each bar, the full height of the chart. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    private float px(float x) {
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    private float py(float y) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    /** Works out the value ranges from the data and the axes. */
    private void scale() {
        float half = data.getBarWidth() / 2;
        float lowX = Float.MAX_VALUE, highX = -Float.MAX_VALUE, lowY = 0, highY = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                lowX = Math.min(lowX, e.getX());
                highX = Math.max(highX, e.getX());
                lowY = Math.min(lowY, e.getY());
                highY = Math.max(highY, e.getY());
            }
        }
        xMin = (Float.isNaN(xAxis.getAxisMinValue()) ? (lowX == Float.MAX_VALUE ? 0 : lowX) : xAxis.getAxisMinValue()) - half;
        xMax = (Float.isNaN(xAxis.getAxisMaxValue()) ? (highX == -Float.MAX_VALUE ? 0 : highX) : xAxis.getAxisMaxValue()) + half;
        yMin = Float.isNaN(axisLeft.getAxisMinValue()) ? lowY : axisLeft.getAxisMinValue();
        yMax = Float.isNaN(axisLeft.getAxisMaxValue())
                ? highY + (highY - yMin) * axisLeft.getSpaceTop() / 100f : axisLeft.getAxisMaxValue();
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        scale();
        paint.setTextSize(dp(10));
        paint.setStyle(Paint.Style.FILL);
        int labels = axisLeft.getLabelCount();
        float labelWidth = 0;
        if (axisLeft.isEnabled()) {
            for (int i = 0; i < labels; i++) {
                labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.getFormattedLabel(yMin + (yMax - yMin) * i / (labels - 1))));
            }
            labelWidth += dp(4);
        }
        RectF area = contentRect();
        float textHeight = paint.getFontSpacing();
        plot = new RectF(area.left + labelWidth, area.top + textHeight / 2, area.right - dp(4), area.bottom - textHeight - dp(4));
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        if (axisLeft.isEnabled()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < labels; i++) {
                float value = yMin + (yMax - yMin) * i / (labels - 1);
                float y = py(value);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(plot.left, y, plot.right, y, paint);
                }
                paint.setColor(Color.DKGRAY);
                canvas.drawText(axisLeft.getFormattedLabel(value), plot.left - dp(4), y + textHeight / 3, paint);
            }
        }
        int count = 0;
        for (IBarDataSet set : data.getDataSets()) {
            count += set.getEntryCount();
        }
        float half = data.getBarWidth() / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = new RectF(px(e.getX() - half), py(Math.max(e.getY(), Math.max(yMin, 0))),
                        px(e.getX() + half), py(Math.min(e.getY(), Math.max(yMin, 0))));
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(bar.left, plot.top, bar.right, plot.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
                if (highlighted != null && highlighted.getDataSetIndex() == s && highlighted.getX() == e.getX()) {
                    paint.setColor(Color.argb(80, 0, 0, 0));
                    canvas.drawRect(bar, paint);
                }
                float middle = bar.centerX();
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(middle, plot.top, middle, plot.bottom, paint);
                }
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(dp(10));
                // This stub always draws the x labels under the plot and never reads an axis
                // position; the library's XAxis puts them at the top unless another position is
                // set.
                canvas.drawText(xAxis.getFormattedLabel(e.getX()), middle, plot.bottom + textHeight, paint);
                if (data.isDrawValuesEnabled() && count < maxVisibleValueCount) {
                    paint.setColor(data.getValueTextColor());
                    paint.setTextSize(dp(data.getValueTextSize()));
                    canvas.drawText(data.formatValue(e.getY(), e), middle, bar.top - dp(3), paint);
                }
            }
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        if (!plot.contains(x, y)) {
            return null;
        }
        float half = data.getBarWidth() / 2;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float barX = set.getEntryForIndex(i).getX();
                if (x >= px(barX - half) && x <= px(barX + half)) {
                    return new Highlight(barX, s);
                }
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        IBarDataSet set = data.getDataSets().get(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }
}
