/*
 * Recognises relative spans such as 三个月前, 半年内, 5年之前 or 十一个月内 and turns each into an absolute
 * calendar interval. The number comes from CHN_NUM_MAP or is read as a half, and the unit from the
 * last character of 个月 or 年. Whether the match ends in 前 or 内 sets the direction. The interval is
 * built from the current time and added to the shared collection, and all matches are replaced in
 * the returned text.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 月/年前时间识别，举例：三个月前
 */
public class MonthOrYearAgoTimeDetector extends AbstractTimeDetector {
    private static final String TAG = MonthOrYearAgoTimeDetector.class.getSimpleName();

    // eg. 1个月前、半个月前、三年内、5年之前
    private static final Pattern MONTH_OR_YEAR_AGO_PATTERN =
            Pattern.compile("((?<![零一二两三四五六七八九])十[一二]?|(?<![0-9])(?:1[0-2]|[1-9])"
                    + "|(?<![十百千万])[半一二三四五六七八九])(个月|年)之?[前内]");

    /**
     * The lookbehinds keep the number from being the tail of a longer one. 十 is not taken after
     * another Chinese numeral, so 二十 is not read as 十. Arabic 1-12 is not taken after a digit. 半
     * or 一 to 九 is not taken after 十, 百, 千 or 万. Two written as 两 is not among the accepted
     * numbers.
     */
    @Override
    public String onDetect(String query, TimeNerCollection ners) {
        Logger.d(TAG, "entry onDetect");
        Matcher monthOrYearAgoMatcher = MONTH_OR_YEAR_AGO_PATTERN.matcher(query);

        while (monthOrYearAgoMatcher.find()) {
            Boolean halfDateFlag = false;
            int backCount = 0;
            String numString = monthOrYearAgoMatcher.group(1);
            String timeUnitString = monthOrYearAgoMatcher.group(2);
            Logger.d(TAG, "numString : " + numString + "," + "timeUnitString: " + timeUnitString);

            if (timeUnitString == null || numString == null) {
                // should not run to here
                Logger.w(TAG, "wrong regex pattern in processMonthOrYearFromNowPattern! "
                        + "just skip and return original str");
                continue;
            }

            // 半 leaves backCount at 0 and sets the half flag, so the whole shift comes from the
            // half-unit adjustment below.
            if (numString.equals(TIME_HALF)) {
                halfDateFlag = true;
            } else if (!CHN_NUM_MAP.containsKey(numString)) {
                // should not run to here
                Logger.w(TAG, "wrong regex pattern in processMonthOrYearFromNowPattern! "
                        + "just skip and return original str");
                continue;
            } else {
                backCount = CHN_NUM_MAP.get(numString);
            }

            int timeUnitStrLen = timeUnitString.length();
            if (timeUnitStrLen < 1) {
                Logger.w(TAG, "timeUnitStrLen less than 1");
                continue;
            }
            Boolean yearUnitFlag = BASE_TIME_RANGE_YEAR.equals(
                    timeUnitString.substring(timeUnitStrLen - 1, timeUnitStrLen));

            int end = monthOrYearAgoMatcher.end();
            if (end < 1) {
                Logger.w(TAG, "end less than 1");
                continue;
            }
            // By the pattern, the last character of the match is 前 or 内.
            Boolean ptrFlag = "前".equals(query.substring(end - 1, end));

            // Example: 三个月前 moves now back 3 months and records the range from the MIN_TIMESTAMP
            // calendar to that moment. 半年内 moves back 0 years plus 6 months and records the range
            // from that moment to a freshly taken current time. Half a month is 15 days, half of
            // DAY_NUM_PER_MONTH.
            Calendar now = Calendar.getInstance();
            if (yearUnitFlag) {
                now.add(Calendar.YEAR, -backCount);
                if (halfDateFlag) {
                    now.add(Calendar.MONTH, -MONTH_NUM_PER_YEAR / 2);
                }
            } else {
                now.add(Calendar.MONTH, -backCount);
                if (halfDateFlag) {
                    now.add(Calendar.DATE, -DAY_NUM_PER_MONTH / 2);
                }
            }
            // 以"前"结尾时取最小时间到该时间，否则取该时间到现在
            String matchedStr = monthOrYearAgoMatcher.group(0);
            Logger.d(TAG, "matcher result : " + matchedStr);
            if (ptrFlag) {
                Calendar minCal = Calendar.getInstance();
                minCal.setTimeInMillis(MIN_TIMESTAMP);
                ners.addTimeNerInfo(matchedStr, minCal, now);
            } else {
                ners.addTimeNerInfo(matchedStr, now, Calendar.getInstance());
            }
        }
        // Every match of the pattern is replaced, including any skipped above.
        return monthOrYearAgoMatcher.replaceAll("\u001f");
    }
}
