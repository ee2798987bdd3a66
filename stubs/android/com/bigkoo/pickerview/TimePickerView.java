// Stand-in for Android-PickerView 2.x's TimePickerView (library not served): year, month and day
// wheels; 确定 reports the chosen day (at 00:00) to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    /** Which wheels are shown; only the date form is offered. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private OnTimeSelectListener mListener;

    /**
     * The type argument is ignored here: year, month and day wheels are always built, while the
     * library's TimePickerView shows the wheels that the type names.
     */
    public TimePickerView(Context context, Type type) {
        super(context);
        LinearLayout wheels = new LinearLayout(context);
        mYear = addWheel(wheels, 1900, 2100);
        mMonth = addWheel(wheels, 1, 12);
        mDay = addWheel(wheels, 1, 31);
        contentContainer.addView(wheels);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        mYear.setOnValueChangedListener(fitDays);
        mMonth.setOnValueChangedListener(fitDays);
        setTime(new Date());
    }

    private NumberPicker addWheel(LinearLayout wheels, int min, int max) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Keeps the day wheel within the chosen month. */
    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setRange(int startYear, int endYear) {
        mYear.setMinValue(startYear);
        mYear.setMaxValue(endYear);
        fitDays();
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mYear.setValue(calendar.get(Calendar.YEAR));
        mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        fitDays();
        mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setCyclic(boolean cyclic) {
        mYear.setWrapSelectorWheel(cyclic);
        mMonth.setWrapSelectorWheel(cyclic);
        mDay.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean onSubmit() {
        if (mListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
            mListener.onTimeSelect(calendar.getTime());
        }
        return true;
    }
}
