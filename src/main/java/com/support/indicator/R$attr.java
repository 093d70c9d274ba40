/*
 * Integer resource IDs for the page indicator's custom XML attributes, held as compile-time
 * constants that code and the R$styleable arrays use.
 */
package com.support.indicator;

public final class R$attr {
    /**
     * The only constant here that is absent from both R$styleable arrays; the other ten appear
     * there in order.
     */
    public static final int couiPageIndicatorStyle = 2130969413;
    public static final int dotClickable = 2130969851;
    public static final int dotColor = 2130969852;
    public static final int dotCornerRadius = 2130969853;
    public static final int dotIsStrokeStyle = 2130969854;
    public static final int dotSize = 2130969855;
    public static final int dotSizeMedium = 2130969856;
    public static final int dotSizeSmall = 2130969857;
    public static final int dotSpacing = 2130969858;
    public static final int dotStrokeWidth = 2130969859;
    public static final int traceDotColor = 2130971039;

    private R$attr() {
    }
}
