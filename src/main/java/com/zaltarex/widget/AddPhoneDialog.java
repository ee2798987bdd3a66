/*
 * Extends the options picker with name and number fields placed before its own content, and checks
 * both in onSubmit before handing off to the picker's own submit.
 */
package com.zaltarex.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.bigkoo.pickerview.OptionsPickerView;
import com.zaltarex.Utils.CommUtility;

/**
 * 添加电话对话框：名称和号码两个输入框，加上选项选择器（优先级）。
 * 确定时名称或号码为空则提示并留在对话框中，否则把选中的选项交给监听器。
 */
public class AddPhoneDialog<T> extends OptionsPickerView<T> {
    /**
     * Created in the constructor and never replaced; the two getters read them on each call.
     */
    private final EditText mNameEdit;
    private final EditText mNumberEdit;

    public AddPhoneDialog(Context context) {
        super(context);
        mNameEdit = new EditText(context);
        mNameEdit.setHint("名称");
        mNameEdit.setSingleLine(true);
        mNumberEdit = new EditText(context);
        mNumberEdit.setHint("电话号码");
        // TYPE_CLASS_PHONE brings up a phone keypad, but it does not restrict what can be pasted
        // in.
        mNumberEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Indexes 0 and 1 put the fields ahead of whatever the picker already added to
        // contentContainer.
        contentContainer.addView(mNameEdit, 0);
        contentContainer.addView(mNumberEdit, 1);
    }

    public String getPhoneName() {
        // Trimmed, so an entry of only spaces counts as empty in onSubmit.
        return mNameEdit.getText().toString().trim();
    }

    public String getPhoneValue() {
        return mNumberEdit.getText().toString().trim();
    }

    @Override
    protected boolean onSubmit() {
        // The name is checked first, so with both fields empty only the name prompt shows.
        if (TextUtils.isEmpty(getPhoneName())) {
            CommUtility.ShowMsgShort(context, "请输入名称");
            return false;
        }
        if (TextUtils.isEmpty(getPhoneValue())) {
            CommUtility.ShowMsgShort(context, "请输入电话号码");
            return false;
        }
        // Reached only with both fields non-empty after trimming.
        return super.onSubmit();
    }
}
