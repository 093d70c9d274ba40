/*
 * Implementers supply the map; no null or copy rule is set here.
 */
package com.calvatro;

import java.util.Map;

/**
 * Business headers added to each account request.
 */
public interface BizHeaderManager {
    Map<String, String> getHeaders();
}
