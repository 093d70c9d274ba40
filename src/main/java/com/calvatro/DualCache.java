/*
 * Holds two concurrent string-keyed maps, cache and overrides, created empty with each instance.
 */
package com.calvatro;

import java.util.concurrent.ConcurrentHashMap;

public class DualCache implements KeyValueStore {
    private final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Object> overrides = new ConcurrentHashMap<>();

}
