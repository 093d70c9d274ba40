package com.oplus.dmp.sdk.connector.impl;

/**
 * Connector marker
 */
public final class ConnectorMarker {
}
