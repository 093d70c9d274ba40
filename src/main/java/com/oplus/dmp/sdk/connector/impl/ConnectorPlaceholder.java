package com.oplus.dmp.sdk.connector.impl;

/**
 * Connector placeholder
 */
public final class ConnectorPlaceholder {
}
