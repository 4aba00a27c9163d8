// Stand-in for com.hookedonplay:decoviewlib (no version served here): one arc of a DecoView, with
// its range, current position and listeners.
package com.hookedonplay.decoviewlib.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SeriesItem {

    public interface SeriesItemListener {
        void onSeriesItemAnimationProgress(float percentComplete, float currentPosition);

        void onSeriesItemDisplayProgress(float percentComplete);
    }

    private final int color;
    private final float minValue;
    private final float maxValue;
    private final float lineWidth;
    private final boolean capRounded;
    private final boolean showPointWhenEmpty;
    private final List<SeriesItemListener> listeners = new ArrayList<>();
    private float position;
    private boolean visible;

    private SeriesItem(Builder builder) {
        color = builder.color;
        minValue = builder.minValue;
        maxValue = builder.maxValue;
        position = builder.initialValue;
        visible = builder.initialVisibility;
        lineWidth = builder.lineWidth;
        capRounded = builder.capRounded;
        showPointWhenEmpty = builder.showPointWhenEmpty;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getPosition() {
        return position;
    }

    public void addArcSeriesItemListener(SeriesItemListener listener) {
        listeners.add(listener);
    }

    /**
     * Puts the arc at position, percentComplete of the way through a move, and tells the listeners.
     */
    public void setPosition(float percentComplete, float position) {
        this.position = position;
        for (SeriesItemListener listener : listeners) {
            listener.onSeriesItemAnimationProgress(percentComplete, position);
        }
    }

    public void setVisible(float percentComplete, boolean visible) {
        this.visible = visible;
        for (SeriesItemListener listener : listeners) {
            listener.onSeriesItemDisplayProgress(percentComplete);
        }
    }

    /**
     * Draws the arc clockwise from the top of bounds, inset by half its line width (in dp). The
     * share of the circle is the position's share of the range; an empty arc is a dot or nothing.
     */
    public void draw(Canvas canvas, RectF bounds, Paint paint, float density) {
        if (!visible) {
            return;
        }
        float width = lineWidth * density;
        RectF oval = new RectF(bounds);
        oval.inset(width / 2f, width / 2f);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(capRounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        float sweep = 360f * Math.min(1f, (position - minValue) / (maxValue - minValue));
        if (sweep > 0f) {
            canvas.drawArc(oval, -90f, sweep, false, paint);
        } else if (showPointWhenEmpty) {
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPoint(oval.centerX(), oval.top, paint);
        }
    }

    public static class Builder {

        private final int color;
        private float minValue = 0f;
        private float maxValue = 100f;
        private float initialValue = 0f;
        private boolean initialVisibility = true;
        private float lineWidth = 8f;
        private boolean capRounded = true;
        private boolean showPointWhenEmpty = true;

        public Builder(int color) {
            this.color = color;
        }

        public Builder setRange(float minValue, float maxValue, float initialValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.initialValue = initialValue;
            return this;
        }

        public Builder setInitialVisibility(boolean initialVisibility) {
            this.initialVisibility = initialVisibility;
            return this;
        }

        public Builder setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Builder setCapRounded(boolean capRounded) {
            this.capRounded = capRounded;
            return this;
        }

        public Builder setShowPointWhenEmpty(boolean showPointWhenEmpty) {
            this.showPointWhenEmpty = showPointWhenEmpty;
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}
