// Stand-in for the statistics SDK's custom event (com.heytap.statistics.event.CustomEvent): event ids and properties.
package com.heytap.statistics.event;

import java.util.Map;

public class CustomEvent {
    private final String eventGroup;
    private final String eventId;
    private final Map<String, String> properties;

    public CustomEvent(String eventGroup, String eventId, Map<String, String> properties) {
        this.eventGroup = eventGroup;
        this.eventId = eventId;
        this.properties = properties;
    }

    public String getEventGroup() {
        return eventGroup;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
