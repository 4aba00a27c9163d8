// Stand-in for com.hookedonplay:decoviewlib (no version served here): a show or move that a
// DecoView runs after its delay, on one series (index) or, without an index, on all of them.
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {

    public enum EventType {
        EVENT_SHOW,
        EVENT_MOVE
    }

    private final EventType eventType;
    private final boolean show;
    private final float position;
    private final int index;
    private final long duration;
    private final long delay;

    private DecoEvent(Builder builder) {
        eventType = builder.eventType;
        show = builder.show;
        position = builder.position;
        index = builder.index;
        duration = builder.duration;
        delay = builder.delay;
    }

    public EventType getEventType() {
        return eventType;
    }

    public boolean isShow() {
        return show;
    }

    public float getPosition() {
        return position;
    }

    /**
     * The series index that addSeries returned, or -1 for every series.
     */
    public int getIndex() {
        return index;
    }

    public long getDuration() {
        return duration;
    }

    public long getDelay() {
        return delay;
    }

    public static class Builder {

        private final EventType eventType;
        private boolean show;
        private float position;
        private int index = -1;
        private long duration;
        private long delay;

        public Builder(EventType eventType, boolean show) {
            this.eventType = eventType;
            this.show = show;
        }

        /**
         * A move of the series to position, a value in its range.
         */
        public Builder(float position) {
            this.eventType = EventType.EVENT_MOVE;
            this.position = position;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
