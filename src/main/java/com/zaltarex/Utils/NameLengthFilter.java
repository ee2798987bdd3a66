package com.zaltarex.Utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps an input field at maxLength units, where a Chinese (or any other non-ASCII) character
 * counts as 2 units and an ASCII character as 1, so a limit of 12 allows 6 Chinese characters or
 * 12 letters. Input that does not fit is cut and the user is told.
 */
public class NameLengthFilter implements InputFilter {

    private final Context context;
    private final int maxLength;

    public NameLengthFilter(Context context, int maxLength) {
        this.context = context;
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = measure(dest, 0, dstart) + measure(dest, dend, dest.length());
        int room = maxLength - kept;
        int used = 0;
        int i = start;
        while (i < end) {
            int unit = unitOf(source.charAt(i));
            if (used + unit > room) {
                break;
            }
            used += unit;
            i++;
        }
        if (i == end) {
            return null;
        }
        Context ctx = context != null ? context : DataManager.context;
        if (ctx != null) {
            CommUtility.ShowMsgShort(ctx, "最多输入" + (maxLength / 2) + "个汉字或" + maxLength + "个字符");
        }
        return source.subSequence(start, i);
    }

    private static int measure(CharSequence text, int from, int to) {
        int length = 0;
        for (int i = from; i < to; i++) {
            length += unitOf(text.charAt(i));
        }
        return length;
    }

    private static int unitOf(char c) {
        return c < 128 ? 1 : 2;
    }
}
