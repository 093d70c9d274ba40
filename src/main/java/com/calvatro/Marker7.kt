/*
 * Declares an empty marker interface with no members for tagging types.
 */
package com.calvatro

interface Marker7
