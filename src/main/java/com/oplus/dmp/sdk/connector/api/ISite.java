/*
 * Describes a connection target by its scheme, authority and path.
 */
package com.oplus.dmp.sdk.connector.api;

/**
 * Site for connections
 */
public interface ISite {
    String getSchema();

    String getAuthority();

    String getPath();

}
