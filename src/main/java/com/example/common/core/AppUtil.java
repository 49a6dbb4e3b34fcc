/*
 * Singleton helpers that resolve colour resources and convert dp to pixels.
 */
package com.example.common.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.example.common.MyApplication;

/**
 * Colour and size helpers for the whole app, reached through INSTANCE.
 */
public class AppUtil {
    public static final AppUtil INSTANCE = new AppUtil();

    private AppUtil() {
    }

    public int getColor(int colorRes) {
        return ContextCompat.getColor(MyApplication.context, colorRes);
    }

    public int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
