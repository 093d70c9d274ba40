// Stands in for the UI kit's AnimLevel: the animation tiers a device can afford.
package com.garberex.appcompat.uiutil;

public enum AnimLevel {
    LOW_END, MID_END, HIGH_END
}
