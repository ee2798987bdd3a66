/*
 * Stand-in for MPAndroidChart's PieChart (the chart library is not served; a plain renderer stands in):
 * coloured slices from the rotation angle clockwise, a gap between slices, the selected slice pushed out,
 * optional hole, each slice's value (or percentage) and label written on it, and the legend beside or below.
 * Transparent circle, centre text and touch rotation are not drawn or done.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {

    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private boolean usePercentValues;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private float rotationAngle = 270f;
    // Where the pie was last drawn, for taps.
    private float centerX, centerY, radius;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Write each slice's share of the total (in percent) instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Radius of the hole in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    /** Not drawn by the plain renderer. */
    public void setTransparentCircleColor(int color) {
    }

    /** Not drawn by the plain renderer. */
    public void setTransparentCircleAlpha(int alpha) {
    }

    /** No centre text is set, so there is none to draw. */
    public void setDrawCenterText(boolean enabled) {
    }

    /** Angle of the first slice's start, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** The plain renderer does not rotate on touch. */
    public void setRotationEnabled(boolean enabled) {
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        RectF area = contentRect();
        paint.setTextAlign(Paint.Align.LEFT);
        if (legend.isEnabled()) {
            area = drawLegend(canvas, set, area);
        }
        float shift = dp(set.getSelectionShift());
        centerX = area.centerX();
        centerY = area.centerY();
        radius = Math.max(0, Math.min(area.width(), area.height()) / 2 - shift);
        float total = total(set);
        if (total <= 0) {
            return;
        }
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            float r = highlighted != null && (int) highlighted.getX() == i ? radius + shift : radius;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(centerX - r, centerY - r, centerX + r, centerY + r), angle, sweep, true, paint);
            angle += sweep;
        }
        // Here the gap between slices is a white line painted over each slice border, so the gap
        // shows white whatever lies behind the chart. In MPAndroidChart's PieChart the slices are
        // drawn narrower instead, so the gap shows the background.
        if (set.getSliceSpace() > 0 && set.getEntryCount() > 1) {
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(dp(set.getSliceSpace()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                double a = Math.toRadians(angle);
                float end = radius + shift;
                canvas.drawLine(centerX, centerY, centerX + (float) Math.cos(a) * end, centerY + (float) Math.sin(a) * end, paint);
                angle += Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            }
        }
        float hole = drawHole ? radius * holeRadiusPercent / 100f : 0;
        if (hole > 0) {
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, hole, paint);
        }
        drawSliceTexts(canvas, set, total, (radius + hole) / 2);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float total, float textRadius) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setColor(data.getValueTextColor());
        float lineHeight = paint.getFontSpacing();
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.abs(entry.getY()) / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2);
            float x = centerX + (float) Math.cos(middle) * textRadius;
            float y = centerY + (float) Math.sin(middle) * textRadius;
            boolean label = drawEntryLabels && entry.getLabel() != null;
            if (data.isDrawValuesEnabled() && sweep > 0) {
                float value = usePercentValues ? Math.abs(entry.getY()) / total * 100f : entry.getY();
                canvas.drawText(data.formatValue(value, entry), x, label ? y : y + lineHeight / 3, paint);
            }
            if (label && sweep > 0) {
                canvas.drawText(entry.getLabel(), x, y + lineHeight, paint);
            }
            angle += sweep;
        }
    }

    /** Draws the squares and labels of the entries that have a label; returns the area left for the pie. */
    private RectF drawLegend(Canvas canvas, PieDataSet set, RectF area) {
        paint.setTextSize(dp(10));
        float form = dp(legend.getFormSize());
        float gap = dp(legend.getXEntrySpace());
        float line = Math.max(form, paint.getFontSpacing()) + dp(legend.getYEntrySpace());
        float width = 0;
        int lines = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String text = set.getEntryForIndex(i).getLabel();
            if (text != null && text.length() > 0) {
                width = Math.max(width, form + gap + paint.measureText(text));
                lines++;
            }
        }
        if (lines == 0) {
            return area;
        }
        boolean right = legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER;
        float left = right ? area.right - width : area.left;
        float top = right ? area.centerY() - lines * line / 2 : area.bottom - lines * line;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String text = set.getEntryForIndex(i).getLabel();
            if (text == null || text.length() == 0) {
                continue;
            }
            float middle = top + line / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawRect(left, middle - form / 2, left + form, middle + form / 2, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(text, left + form + gap, middle - (paint.ascent() + paint.descent()) / 2, paint);
            top += line;
        }
        return right ? new RectF(area.left, area.top, area.right - width - gap, area.bottom)
                : new RectF(area.left, area.top, area.right, area.bottom - lines * line);
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        double distance = Math.hypot(x - centerX, y - centerY);
        float hole = drawHole ? radius * holeRadiusPercent / 100f : 0;
        PieDataSet set = data.getDataSet();
        float total = total(set);
        if (distance > radius || distance < hole || total <= 0) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            if (angle < start) {
                return new Highlight(i, 0);
            }
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight h) {
        return data.getDataSet().getEntryForIndex((int) h.getX());
    }
}
