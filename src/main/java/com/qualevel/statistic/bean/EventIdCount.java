/*
 * Holds one row of the per-event counter table as StatisticSQLiteDB.getEventIddCount reads it: an
 * event id, a country code and a count, all set through unchecked setters.
 */
package com.qualevel.statistic.bean;


public class EventIdCount {

    private String	eventId;
    private String	countryCode;
    private long	count;

    public long getCount() {
        return count;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEventId() {
        return eventId;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
