/*
 * Recognises 上半年, 下半年, 上半月 and 下半(个)月 and converts each into a month range for a half year or a
 * day range for a half month. The first character (上 or 下) picks the first or second half, and the
 * last character tells year from month. Each match is added to the shared collection and replaced
 * in the returned text.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 半年/半月时间识别
 */
public class HalfYearOrMonthTimeDetector extends AbstractTimeDetector {

    private static final String TAG = HalfYearOrMonthTimeDetector.class.getSimpleName();

    private static final int ONE = 1;

    private static final int SIX = 6;

    private static final int SEVEN = 7;

    private static final int TWELVE = 12;

    private static final int FIFTEEN = 15;

    private static final int THIRTY_ONE = 31;

    private static final Pattern HALF_YEAR_OR_MONTH_PATTERN =
            Pattern.compile("[上下]半(个?月|年)");

    @Override
    public String onDetect(String input, TimeNerCollection ners) {
        Logger.d(TAG, "entry onDetect");
        Matcher halfYearOrMonthMatcher = HALF_YEAR_OR_MONTH_PATTERN.matcher(input);
        while (halfYearOrMonthMatcher.find()) {
            String matchedStr = halfYearOrMonthMatcher.group();
            TimeNerInfo timeNerInfo = new TimeNerInfo(matchedStr);

            int end = halfYearOrMonthMatcher.end();
            int start = halfYearOrMonthMatcher.start();
            if (end < ONE) {
                Logger.w(TAG, "end less than 1");
                continue;
            }
            Logger.d(TAG, "matcher result : " + matchedStr + ","
                    + "start :" + start + "," + "end:" + end);

            // end - 1 is the last character of the match, which by the pattern is 年 or 月. Example:
            // 下半年 gives months (7, 12) and 上半年 gives months (1, 6). 下半个月 gives days (15, 31) and
            // 上半月 gives days (1, 15), so day 15 falls in both halves.
            if (input.startsWith("年", end - 1)) {
                // TIME_HALF_DOWN is 下半, so testing it at the match start tells 下 from 上.
                if (input.startsWith(TIME_HALF_DOWN, start)) {
                    timeNerInfo.setMonthRange(new Pair<>(SEVEN, TWELVE));
                } else {
                    timeNerInfo.setMonthRange(new Pair<>(ONE, SIX));
                }
            } else {
                if (input.startsWith(TIME_HALF_DOWN, start)) {
                    timeNerInfo.setDayRange(new Pair<>(FIFTEEN, THIRTY_ONE));
                } else {
                    timeNerInfo.setDayRange(new Pair<>(ONE, FIFTEEN));
                }
            }
            ners.addTimeNerInfo(timeNerInfo);
        }
        return halfYearOrMonthMatcher.replaceAll("\u001f");
    }
}
