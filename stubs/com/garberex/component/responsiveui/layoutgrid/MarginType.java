// Stands in for the UI kit's MarginType: the page margin sizes of the responsive grid.
package com.garberex.component.responsiveui.layoutgrid;

public enum MarginType {
    MARGIN_SMALL, MARGIN_LARGE
}
