// Bridge into ZXing's package (com.google.zxing.qrcode.detector) for the custom QR finder of com.oplus.zxing, which calls package-private ZXing steps.
package com.google.zxing.qrcode.detector;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public final class FinderAccess {

    private FinderAccess() {
    }

    /**
     * ZXing's search for the three finder patterns.
     */
    public static FinderPatternInfo findFinderPatterns(BitMatrix image, ResultPointCallback callback,
                                                       Map<DecodeHintType, ?> hints) throws NotFoundException {
        return new FinderPatternFinder(image, callback).find(hints);
    }

    /**
     * ZXing's search for an alignment pattern in the given window.
     */
    public static AlignmentPattern findAlignment(BitMatrix image, int startX, int startY, int width, int height,
                                                 float moduleSize, ResultPointCallback callback) throws NotFoundException {
        return new AlignmentPatternFinder(image, startX, startY, width, height, moduleSize, callback).find();
    }
}
