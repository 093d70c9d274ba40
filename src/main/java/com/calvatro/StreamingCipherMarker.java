/*
 * Marker interface that extends BaseMarker and declares no members of its own.
 */
package com.calvatro;

public interface StreamingCipherMarker extends BaseMarker {
}
