/*
 * Builds clickable "bubble" views in code: a horizontal LinearLayout holding the text of a
 * GenericObjectWithValue, with an optional background drawable. The first variant adds a small
 * tinted icon after the text and can cap the text width. The second has only the text. The click
 * listener is set on the whole row, so a tap anywhere in the bubble fires it.
 */
package com.daltelin.motordealer.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daltelin.motordealer.models.GenericObjectWithValue;

public class BubbleView {

    /**
     * width is the room available for the whole bubble; a value of 0 or less leaves the text width
     * unlimited.
     */
    public static LinearLayout getbubble(int width, View.OnClickListener onClick, Context context, GenericObjectWithValue text, int drawableId, int iconId, int color, int closeColor) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(iconId);

        // The colour filter tints the icon with closeColor, whatever colours its drawable has.
        imageView.setColorFilter(closeColor);
        imageView.setPadding(0, 5, 0, 0);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);

        TextView mTextView = new TextView(context);
        mTextView.setText(text.getValue());
        mTextView.setTextColor(color);

        // Leaves room for the icon and padding: if Convert.dpToPx(20) returned 60, a width of 300
        // gives the text at most 300 - 60 - 20 = 220 pixels.
        if (width > 0)
            mTextView.setMaxWidth(width - Convert.dpToPx(20, context) - 20);

        // A drawableId of 0 means no background. setBackground only exists from JELLY_BEAN on, so
        // older releases use setBackgroundDrawable.
        if (drawableId != 0)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                linearLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, drawableId));
            else
                linearLayout.setBackground(ContextCompat.getDrawable(context, drawableId));

        // The fixed ids 0 and 1 match the child positions used in addView below.
        mTextView.setId(0);
        imageView.setId(1);

        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(mTextView, 0);
        linearLayout.addView(imageView, 1);
        linearLayout.setOnClickListener(onClick);

        // Must come after addView, because addView is what gives the icon its layout params;
        // before that, getLayoutParams would return null.
        imageView.getLayoutParams().height = Convert.dpToPx(12, context);
        imageView.getLayoutParams().width = Convert.dpToPx(12, context);

        return linearLayout;
    }

    /**
     * Text-only variant: no icon, no width cap and no explicit layout params on the row.
     */
    public static LinearLayout getbubble(View.OnClickListener onClickListener, Context context, GenericObjectWithValue text, int drawableId, int textColor) {

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView mTextView = new TextView(context);
        mTextView.setText(text.getValue());
        mTextView.setTextColor(textColor);

        if (drawableId != 0)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                linearLayout.setBackgroundDrawable(ContextCompat.getDrawable(context, drawableId));
            else
                linearLayout.setBackground(ContextCompat.getDrawable(context, drawableId));

        mTextView.setId(0);

        linearLayout.addView(mTextView);

        linearLayout.setOnClickListener(onClickListener);

        return linearLayout;

    }
}
