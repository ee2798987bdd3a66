/*
 * Stand-in for MPAndroidChart's DataSet (the chart library is not served): a labelled list of entries and
 * the colours they are drawn in, used in turn.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    private final List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<T>();
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public void addColor(int color) {
        colors.add(color);
    }

    /** The colour of the entry at index; a plain blue when none is set. */
    public int getColor(int index) {
        return colors.isEmpty() ? Color.rgb(52, 137, 209) : colors.get(index % colors.size());
    }
}
