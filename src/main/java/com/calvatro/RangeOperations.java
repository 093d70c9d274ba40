/*
 * Contract for comparing two RangeMarker values, copying between two Node objects with an int
 * argument, and reporting length and first and last characters.
 */
package com.calvatro;

public interface RangeOperations {
    int compare(RangeMarker first, RangeMarker second);

    void copyRange(Node first, Node second, int i);

    int getLength();

    char getFirstChar();

    char getLastChar();
}
