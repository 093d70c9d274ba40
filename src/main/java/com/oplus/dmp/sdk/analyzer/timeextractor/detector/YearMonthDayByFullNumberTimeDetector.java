/*
 * Finds compact dates in a query, records each as a time entity and returns the query with those
 * dates cut out. Every match adds one TimeNerInfo whose year, month and day ranges each start and
 * end at the same value.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Detects a date written as eight digits without separators, e.g. "20240101".
 */
public class YearMonthDayByFullNumberTimeDetector extends AbstractTimeDetector {
    private static final String TAG = YearMonthDayByFullNumberTimeDetector.class.getSimpleName();

    /**
     * Year, month 01–12 and day 01–31, not inside a longer digit run.
     */
    private static final String REGEX = "(?<!\\d)(\\d{4})(0[1-9]|1[0-2])(0[1-9]|[1-2]\\d|3[0-1])(?!\\d)";

    private static final Pattern YEAR_MONTH_DAY_BY_FULL_NUMBER_PATTERN = Pattern.compile(REGEX);

    @Override
    public String onDetect(String input, TimeNerCollection timeNerCollection) {
        Logger.d(TAG, "entry onDetect");
        Matcher matcher = YEAR_MONTH_DAY_BY_FULL_NUMBER_PATTERN.matcher(input);
        // Each find continues after the previous match. For example, "20240315" gives year 2024,
        // month 3 and day 15, while "202403150" gives nothing because the lookahead sees a ninth
        // digit.
        while (matcher.find()) {
            String matched = matcher.group();
            Logger.d(TAG, "matcher result : " + matched);
            int year = Integer.parseInt(matcher.group(1));
            int month = Integer.parseInt(matcher.group(2));
            int day = Integer.parseInt(matcher.group(3));
            TimeNerInfo timeInfo = new TimeNerInfo(matched);
            timeInfo.setYearRange(new Pair<>(year, year));
            timeInfo.setMonthRange(new Pair<>(month, month));
            timeInfo.setDayRange(new Pair<>(day, day));
            timeNerCollection.addTimeNerInfo(timeInfo);
        }
        // replaceAll resets the matcher and replaces every match with a single U+001F character,
        // so the returned text is shorter than the input whenever something matched.
        return matcher.replaceAll("\u001f");
    }
}
