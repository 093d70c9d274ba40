/*
 * An empty final class with no members.
 */
package com.oplus.dmp.sdk.connector;

public final class ConnectorMarker {
}
