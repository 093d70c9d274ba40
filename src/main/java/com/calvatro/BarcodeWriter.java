/*
 * Contract for turning text into a BitMatrix of a given ZXing barcode format and size, with
 * optional encoding hints.
 */
package com.calvatro;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

public interface BarcodeWriter {

    public BitMatrix encode(String contents, BarcodeFormat format, int width,
        int height, Map<EncodeHintType, ?> hints) throws WriterException;
}
