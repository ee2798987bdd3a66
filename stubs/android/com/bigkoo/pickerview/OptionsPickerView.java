// Stand-in for Android-PickerView 2.x's OptionsPickerView (library not served): one wheel of options
// (shown with toString()); 确定 reports the chosen index as options1 (options2 and 3 are 0, as only
// one wheel is used).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mPicker;
    private OnOptionsSelectListener mListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        super(context);
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        contentContainer.addView(mPicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPicker(ArrayList<T> optionsItems) {
        String[] labels = new String[optionsItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(optionsItems.get(i));
        }
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) {
            mPicker.setDisplayedValues(labels);
        }
    }

    public void setCyclic(boolean cyclic) {
        mPicker.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1) {
        mPicker.setValue(option1);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean onSubmit() {
        if (mListener != null) {
            mListener.onOptionsSelect(mPicker.getValue(), 0, 0);
        }
        return true;
    }
}
