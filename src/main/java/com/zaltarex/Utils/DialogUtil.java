/*
 * Shows confirm and message dialogs on an Activity and reports the user's choice through a
 * Callback. Both public methods return without a dialog, and without calling the callback, when
 * the activity is null or already finishing. Every answer goes through answer, which ignores a
 * null callback. One shared instance is reached through getInst.
 */
package com.zaltarex.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Small confirm and prompt dialogs. The answer goes to Callback.onResult: 0 means the user
 * confirmed, 1 that the user declined or cancelled.
 */
public class DialogUtil {

    public static final int RESULT_CONFIRM = 0;
    public static final int RESULT_CANCEL = 1;

    public interface Callback {
        void onResult(int result);
    }

    private static final DialogUtil inst = new DialogUtil();

    public static DialogUtil getInst() {
        return inst;
    }

    /**
     * Asks whether to leave a screen: "确定" answers 0, "取消" or Back answers 1.
     */
    public void close(Activity activity, String msg, final Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so it is already
                        // closing when the caller reacts to the answer.
                        dialog.dismiss();
                        answer(callback, RESULT_CONFIRM);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        answer(callback, RESULT_CANCEL);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or an outside tap reaches this listener. Cancelling already
                        // dismisses the dialog, so no dismiss call is needed here.
                        answer(callback, RESULT_CANCEL);
                    }
                })
                .show();
    }

    /**
     * Shows a message with one "确定" button that answers 0. When cancelable, Back closes the
     * dialog and answers 1.
     */
    public void DialogPrompt(Activity activity, String msg, final Callback callback, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is built with create() instead of show() so that the outside-touch rule can
        // be set before it appears.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        answer(callback, RESULT_CONFIRM);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer(callback, RESULT_CANCEL);
                    }
                })
                .create();
        // When cancelable is true, a tap outside the dialog also cancels it and answers 1. When it
        // is false, neither Back nor an outside tap closes it, so the button is the only way out.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * Callers may pass a null callback. The dialog then just closes and no answer is sent.
     */
    private static void answer(Callback callback, int result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
