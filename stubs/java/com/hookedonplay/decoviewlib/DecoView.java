// Stand-in for com.hookedonplay:decoviewlib (no version served here): a ring gauge that draws each
// series as an arc and runs show and move events on the main looper.
package com.hookedonplay.decoviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoView extends View {

    private final List<SeriesItem> series = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads no custom XML attributes from attrs, while the library's DecoView reads settings
        // such as its line width and angles from them.
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Series draw in the order added, so later ones lie on top. The returned index addresses
     * events to this series.
     */
    public int addSeries(SeriesItem item) {
        series.add(item);
        invalidate();
        return series.size() - 1;
    }

    public void addEvent(final DecoEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < series.size(); i++) {
                    if (event.getIndex() < 0 || event.getIndex() == i) {
                        animate(series.get(i), event);
                    }
                }
            }
        }, event.getDelay());
    }

    /**
     * A show sets the visibility at once and reports its progress; a move slides the position from
     * where it is now to the event's position over the event's duration.
     */
    private void animate(final SeriesItem item, final DecoEvent event) {
        final float from = item.getPosition();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(event.getDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float done = animation.getAnimatedFraction();
                if (event.getEventType() == DecoEvent.EventType.EVENT_SHOW) {
                    item.setVisible(done, event.isShow());
                } else {
                    item.setPosition(done, from + (event.getPosition() - from) * done);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        float density = getResources().getDisplayMetrics().density;
        for (SeriesItem item : series) {
            item.draw(canvas, bounds, paint, density);
        }
    }
}
