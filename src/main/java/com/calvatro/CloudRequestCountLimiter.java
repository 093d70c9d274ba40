// The cloud sync SDK's request limiter (CloudRequestCountLimiter), missing from the first commit: written from its callers.
package com.calvatro;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Counts requests per key within the current window; clear() forgets all counts (on logout).
 */
public final class CloudRequestCountLimiter {
    /**
     * Shared by all callers for the life of the process; ConcurrentHashMap lets threads count at
     * the same time and rejects null keys.
     */
    private static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();

    private CloudRequestCountLimiter() {
    }

    /**
     * merge stores 1 for a new key and otherwise adds 1 atomically, returning the new total: two
     * calls with the same key return 1, then 2.
     */
    public static int increase(String key) {
        return COUNTS.merge(key, 1, Integer::sum);
    }

    public static void clear() {
        COUNTS.clear();
    }
}
