/*
 * Measures every visible child against the parent's width, then runs one shared arrange pass
 * twice. The measure pass only sizes the rows, and the layout pass places the children with the
 * same wrapping rules. The two passes agree as long as the width and the children's measured sizes
 * do not change between them.
 */
package com.daltelin.motordealer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children left to right and starts a new row when the next child does not fit the
 * width. Children that are GONE take no place, so hiding some closes the gaps.
 */
public class FlowLayoutPT extends ViewGroup {

    /**
     * Used both as the gap between children on a row and as the gap between rows; converted to
     * pixels once, in the constructor.
     */
    private static final int SPACING_DP = 6;

    private final int spacing;

    public FlowLayoutPT(Context context) {
        this(context, null);
    }

    public FlowLayoutPT(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = Convert.dpToPx(SPACING_DP, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // The UNSPECIFIED height lets each child take its natural height, so rows are
                // never squeezed to fit the parent.
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        // With no width limit, every child stays on a single row.
        int available = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int[] size = arrange(available, false);
        // resolveSize uses the content size, lets an EXACTLY spec replace it and caps it under
        // AT_MOST.
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Breaks rows against the width the view was actually given, which can differ from the
        // width seen while measuring.
        arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the visible children in order, placing them when asked. Returns the width of the
     * widest row and the total height of the rows.
     */
    private int[] arrange(int available, boolean place) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The x > 0 check keeps a child wider than the row on a row of its own, with no empty
            // row opened before it. For example, with 100 px available, 6 px spacing and widths
            // 40, 40 and 30: the second child sits at 46 and ends at 86. The third would end at
            // 122, so it starts a new row at y = first row height + 6.
            if (x > 0 && x + childWidth > available) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (place) {
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + childWidth, top + childHeight);
            }
            // Counts the child's right edge without the spacing that follows it.
            width = Math.max(width, x + childWidth);
            rowHeight = Math.max(rowHeight, childHeight);
            x += childWidth + spacing;
        }
        // The last row adds no spacing after it; with no visible children the result is {0, 0}.
        return new int[]{width, y + rowHeight};
    }
}
