package com.zenronex.days.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short or long toast, and skips null text. An empty string still shows a toast.
 */
public class ToastUtils {

    public static void showShortToast(Context context, String line) {
        if (line != null) {
            Toast.makeText(context, line, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context context, String line) {
        if (line != null) {
            Toast.makeText(context, line, Toast.LENGTH_LONG).show();
        }
    }
}
