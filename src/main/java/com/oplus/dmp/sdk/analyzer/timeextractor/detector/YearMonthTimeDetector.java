package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.text.TextUtils;
import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YearMonthTimeDetector extends AbstractTimeDetector {
    private static final String TAG = YearMonthTimeDetector.class.getSimpleName();

    /**
     * Because the separator and 月 are optional, a bare digit run such as '123412' is read as year
     * 1234 and month 12, and '1234 年 06 月' is read as year 1234 and month 6. The lookarounds stop
     * a read from starting or ending inside a longer number.
     */
    private static final String REGEX = "(?<!\\d)" +
            "(\\d{4})" +
            "\\s*[-./年]?\\s*" +
            "((10|11|12)|(0?(1|2|3|4|5|6|7|8|9)))" +
            "\\s*月?" +
            "(?!\\d)";

    private static final Pattern YEAR_MONTH_DAY_BY_SEPARATOR_PATTERN = Pattern.compile(REGEX);

    @Override
    public String onDetect(String input, TimeNerCollection timeNerCollection) {
        Matcher matcher = YEAR_MONTH_DAY_BY_SEPARATOR_PATTERN.matcher(input);
        while (matcher.find()) {
            if (matcher.groupCount() > 1) {
                try {
                    String matchedYearStr = matcher.group(1);
                    if (TextUtils.isEmpty(matchedYearStr)) {
                        continue;
                    }
                    int year = Integer.parseInt(matchedYearStr);
                    String matchedMonthStr = matcher.group(2);
                    if (TextUtils.isEmpty(matchedMonthStr)) {
                        continue;
                    }
                    // Group 2 includes any leading zero, which parseInt ignores.
                    int month = Integer.parseInt(matchedMonthStr);

                    TimeNerInfo timeInfo = new TimeNerInfo(matcher.group());
                    timeInfo.setYearRange(new Pair<>(year, year));
                    timeInfo.setMonthRange(new Pair<>(month, month));
                    timeNerCollection.addTimeNerInfo(timeInfo);
                } catch (NumberFormatException e) {
                    Logger.i(TAG, "Parse yearMonthDayWithSeparatorPattern to Integer failed");
                }
            }
        }
        return matcher.replaceAll("\u001f");
    }
}
