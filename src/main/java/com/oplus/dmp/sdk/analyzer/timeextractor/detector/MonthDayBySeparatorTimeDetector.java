/*
 * Recognises a month and day written with numbers and a separator, such as 12-25, 3/8, 2.14 or
 * 5月1号, and records each as a single month and a single day. The pattern has three branches for
 * months with up to 29, 30 and 31 days, so onDetect reads whichever branch's month and day groups
 * matched. Matches are added to the shared collection and replaced in the returned text.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.text.TextUtils;
import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 以分隔符表示的月日时间识别
 */
public class MonthDayBySeparatorTimeDetector extends AbstractTimeDetector {

    private static final String TAG = "MonthDayBySeparatorTimeDetector";

    // pattern to match month & day between some separator supported by function
    private static final String MONTH_31_DAY =
            "((01|03|05|07|08|10|12|1|3|5|7|8)\\s*[-./月]\\s*([1-2]\\d|3[0-1]|0*[1-9])\\s*[日号]*)";

    /**
     * Each branch allows spaces around the separator (-, ., / or 月), an optional run of 日 or 号
     * after the day, and leading zeros before a single-digit day. The day alternatives cap the day
     * at 31, 30 or 29 according to the month list.
     */
    private static final String MONTH_30_DAY =
            "((04|06|09|11|4|6|9)\\s*[-./月]\\s*([1-2]\\d|30|0*[1-9])\\s*[日号]*)";

    private static final String MONTH_29_DAY =
            "((02|2)\\s*[-./月]\\s*(1\\d|2[0-9]|0*[1-9])\\s*[日号]*)";

    /**
     * The digit lookarounds stop a match from starting or ending inside a longer number: in
     * 2023-12-25 no match can begin at 2023, and only 12-25 is matched.
     */
    private static final String REGEX =
            "(?<!\\d)(" + MONTH_29_DAY + "|" + MONTH_30_DAY + "|" + MONTH_31_DAY + ")(?!\\d)";

    private static final Pattern MONTH_DAY_BY_SEPARATOR_PATTERN = Pattern.compile(REGEX);

    @Override
    public String onDetect(String query, TimeNerCollection ners) {
        Logger.d(TAG, "entry onDetect");
        // Group numbers follow the opening parentheses of REGEX: 1 is the whole alternation, 2-4
        // the 29-day branch (whole, month, day), 5-7 the 30-day branch and 8-10 the 31-day branch.
        // Groups of branches that did not match are null, which TextUtils.isEmpty treats as empty,
        // so the chained checks pick the one branch that matched.
        int monthGroup29Day = 3;
        int dayGroup29Day = 4;
        int monthGroup30Day = 6;
        int dayGroup30Day = 7;
        int monthGroup31Day = 9;
        int dayGroup31Day = 10;

        Matcher monthDayMatcher = MONTH_DAY_BY_SEPARATOR_PATTERN.matcher(query);
        while (monthDayMatcher.find()) {
            String matchedStr = query.substring(monthDayMatcher.start(), monthDayMatcher.end());
            Logger.d(TAG, "matcher result : " + matchedStr);

            try {
                String monthStr = monthDayMatcher.group(monthGroup29Day);
                if (TextUtils.isEmpty(monthStr)) {
                    monthStr = monthDayMatcher.group(monthGroup30Day);
                }
                if (TextUtils.isEmpty(monthStr)) {
                    monthStr = monthDayMatcher.group(monthGroup31Day);
                }
                if (TextUtils.isEmpty(monthStr)) {
                    continue;
                }
                // parseInt drops leading zeros, so 03/05 gives month 3 and day 5.
                int month = Integer.parseInt(monthStr);

                String dayStr = monthDayMatcher.group(dayGroup29Day);
                if (TextUtils.isEmpty(dayStr)) {
                    dayStr = monthDayMatcher.group(dayGroup30Day);
                }
                if (TextUtils.isEmpty(dayStr)) {
                    dayStr = monthDayMatcher.group(dayGroup31Day);
                }
                if (TextUtils.isEmpty(dayStr)) {
                    continue;
                }
                int day = Integer.parseInt(dayStr);

                TimeNerInfo timeNerInfo = new TimeNerInfo(matchedStr);
                timeNerInfo.setMonthRange(new Pair<>(month, month));
                timeNerInfo.setDayRange(new Pair<>(day, day));
                ners.addTimeNerInfo(timeNerInfo);

            } catch (NumberFormatException e) {
                // A match that fails to parse is logged and left out of the results, but
                // replaceAll below still removes it from the text.
                Logger.w(TAG, "parse day or month from regex result failed ", e);
            }
        }
        return monthDayMatcher.replaceAll("\u001f");
    }
}
