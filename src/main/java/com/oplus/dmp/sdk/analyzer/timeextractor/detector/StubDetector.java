/*
 * Returns the input unchanged and adds nothing to the collection, acting as a detector that finds
 * nothing.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;

public class StubDetector extends AbstractTimeDetector {
    @Override
    public String onDetect(String input, TimeNerCollection timeNerCollection) {
        return input;
    }
}
