/*
 * Declares one extraction call that returns a string paired with a list of time recognition
 * results.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor;

import android.util.Pair;

import java.util.List;

public interface ITimeExtractor {
    Pair<String, List<TimeNerInfo>> extract(String query);
}
