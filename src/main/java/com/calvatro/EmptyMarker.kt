package com.calvatro

/**
 * Marker interface without members.
 */
interface EmptyMarker
