/*
 * Each method multiplies or divides by the display density, then rounds to the nearest whole
 * pixel.
 */
package com.daltelin.motordealer.utils;

import android.content.Context;

/**
 * Converts between density-independent pixels and screen pixels, rounding to the nearest pixel.
 */
public class Convert {

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(int px, Context context) {
        // With density 2.0, 15 px gives 7.5, which rounds to 8, and dpToPx(8) gives 16, so a round
        // trip can drift by one pixel.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
