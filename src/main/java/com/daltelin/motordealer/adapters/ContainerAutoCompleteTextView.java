/*
 * An AppCompat autocomplete field that adds two things: an icon it updates as the text changes,
 * and a switch between wrapped display and one scrolling line.
 */
package com.daltelin.motordealer.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.daltelin.motordealer.R;

/**
 * Autocomplete field for ContainerAutoCompleteAdapter. While it has focus, the icon given to
 * setClearImageVIew shows a close icon when there is text to clear and a search icon otherwise.
 */
public class ContainerAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private ImageView clearImageView;

    public ContainerAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearImageVIew(ImageView clearImageView) {
        this.clearImageView = clearImageView;
    }

    /**
     * With false, a long selection such as "State - City" stays on one line and scrolls instead
     * of making the field taller.
     */
    public void setWrapSelectedText(boolean wrapSelectedText) {
        setHorizontallyScrolling(!wrapSelectedText);
        // Integer.MAX_VALUE removes the one-line limit again after an earlier call with false.
        setMaxLines(wrapSelectedText ? Integer.MAX_VALUE : 1);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // clearImageView is null until set, so earlier text changes skip this step. Changes made
        // while the field lacks focus, such as text set from code, leave the icon as it was.
        if (clearImageView != null && isFocused()) {
            clearImageView.setImageResource(text.length() > 0 ? R.drawable.close_icon_wraped : R.drawable.search_icon_wraped);
        }
    }
}
