/*
 * Declares one processing step that maps a RequestWrapper to a ResponseWrapper and may fail with
 * IOException.
 */
package com.calvatro;

import java.io.IOException;

public interface ChainInterceptor {
    ResponseWrapper intercept(RequestWrapper request) throws IOException;
}
