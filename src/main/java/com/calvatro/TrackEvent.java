// The cloud sync SDK's statistics event (TrackEvent), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.track.CloudTrackType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event: its type, name and key-values.
 */
public final class TrackEvent {
    private final String type;
    private final String name;
    /**
     * Fixed when the Builder is created; there is no setter for it.
     */
    private final boolean realtime;
    private final CloudTrackType trackType;
    private final Map<String, Object> values;

    private TrackEvent(Builder builder) {
        this.type = builder.type;
        this.name = builder.name;
        this.realtime = builder.realtime;
        this.trackType = builder.trackType;
        // Copies the builder's map, so puts made after build don't change this event.
        this.values = new LinkedHashMap<>(builder.values);
    }

    /** The kind of track row, LOG unless the builder set another. */
    public CloudTrackType getType() {
        return trackType;
    }

    public String getEventType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isRealtime() {
        return realtime;
    }

    /**
     * A fresh copy in insertion order on each call; edits to it never reach the event.
     */
    public Map<String, Object> toMap() {
        return new LinkedHashMap<>(values);
    }

    @Override
    public String toString() {
        // realtime is not part of this text.
        return "TrackEvent{type='" + type + "', name='" + name + "', trackType=" + trackType + ", values=" + values + '}';
    }

    public static final class Builder {
        private final String type;
        private final String name;
        private final boolean realtime;
        private CloudTrackType trackType = CloudTrackType.LOG;
        private final Map<String, Object> values = new LinkedHashMap<>();

        /**
         * Empty type and name, not realtime.
         */
        public Builder() {
            this("", "", false);
        }

        public Builder(String type, String name) {
            this(type, name, false);
        }

        public Builder(String type, String name, boolean realtime) {
            this.type = type;
            this.name = name;
            this.realtime = realtime;
        }

        public Builder setTrackType(CloudTrackType trackType) {
            this.trackType = trackType;
            return this;
        }

        /**
         * A repeated key replaces the old value but keeps the key's first position, since
         * LinkedHashMap keeps insertion order on re-put.
         */
        public Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        /**
         * Each build takes its own snapshot, so one builder can yield several events, each with
         * the values put so far.
         */
        public TrackEvent build() {
            return new TrackEvent(this);
        }
    }
}
