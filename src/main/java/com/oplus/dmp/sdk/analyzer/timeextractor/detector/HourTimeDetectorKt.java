package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.calvatro.Tuples;

import java.util.Map;

import kotlin.collections.x;
import kotlin.text.Regex;

/*
 * 小时时间识别
 */

public final class HourTimeDetectorKt {
    private static final String TAG = "HourTimeDetector";

    private static final String MATCH_HOUR_PATTERN = "早上|上午|中午|下午|晚上|夜里|凌晨";

    static final Regex hourRegex = new Regex(MATCH_HOUR_PATTERN);

    /**
     * Keys equal the hourRegex alternatives. Neighbouring periods share a boundary hour, e.g. 上午
     * 9–12 and 中午 12–13. 夜里 ends at 24 and 凌晨 starts at 0.
     */
    static final Map<String, Pair<Integer, Integer>> timeMap = x.l(
            Tuples.to("早上", new Pair<>(6, 9)),
            Tuples.to("上午", new Pair<>(9, 12)),
            Tuples.to("中午", new Pair<>(12, 13)),
            Tuples.to("下午", new Pair<>(13, 18)),
            Tuples.to("晚上", new Pair<>(18, 21)),
            Tuples.to("夜里", new Pair<>(21, 24)),
            Tuples.to("凌晨", new Pair<>(0, 6))
    );
}
