/*
 * Holds one service's hosts keyed by country, with when they were last fetched and how often to
 * refresh, and resolves a host through a chain of fallbacks: region plus realms, then region, then
 * "default", then "CN".
 */
package com.calvatro;

import java.util.Map;

/**
 * Hosts of one service per country, with the time they were fetched and their refresh interval
 * (minutes).
 */
public class HostConfig {
    private final Map<String, String> countryHosts;
    private final long refreshInterval;
    private final long preSuccessTime;

    /**
     * The map is kept as passed, not copied; a null map makes every lookup throw.
     */
    public HostConfig(Map<String, String> countryHosts, long refreshInterval, long preSuccessTime) {
        this.countryHosts = countryHosts;
        this.refreshInterval = refreshInterval;
        this.preSuccessTime = preSuccessTime;
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public long getPreSuccessTime() {
        return preSuccessTime;
    }

    public String getDefaultHost() {
        String host = countryHosts.get("default");
        // Returns null when neither "default" nor "CN" is present.
        return host != null ? host : countryHosts.get("CN");
    }

    public String getHost(String region) {
        String host = countryHosts.get(region);
        return host != null ? host : getDefaultHost();
    }

    public String getHost(String region, String realms) {
        // The key is region, underscore, realms: region "IN" with realms "a" looks up "IN_a", then
        // "IN", then the default host.
        String host = countryHosts.get(region + "_" + realms);
        return host != null ? host : getHost(region);
    }
}
