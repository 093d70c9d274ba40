/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.oplus.zxing.qrcode.detector;

public final class DetectorUtils {
}
