/*
 * Plain holder for a dynamic host answer, read through getters only.
 */
package com.platform.account.net.netrequest.bean;

/**
 * Dynamic hosts of a service: a JSON map country -> domain, and its refresh interval in minutes.
 */
public class DynamicHostResponse {
    /**
     * Kept as the raw JSON string; nothing here parses it.
     */
    private String countryDomainMapping;
    private long refreshInterval;

    public String getCountryDomainMapping() {
        return countryDomainMapping;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }
}
