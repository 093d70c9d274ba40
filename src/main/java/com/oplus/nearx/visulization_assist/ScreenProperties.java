package com.oplus.nearx.visulization_assist;

/**
 * Base of a screen's reported properties: subclasses mark their fields with FieldLabel.
 */
public class ScreenProperties {
}
