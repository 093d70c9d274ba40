package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YearMonthDayBySeparatorTimeDetector extends AbstractTimeDetector {
    private static final String TAG = YearMonthDayBySeparatorTimeDetector.class.getSimpleName();

    private static final String WHEN_31_DAY_REGEX = "(1|3|5|7|8|10|12)\\s*[-./月]\\s*0*([1-2]\\d|3[0-1]|[1-9])\\s*[日号]?";

    private static final String WHEN_30_DAY_REGEX = "(4|6|9|11)\\s*[-./月]\\s*0*([1-2]\\d|30|[1-9])\\s*[日号]?";

    private static final String WHEN_2_MONTH_REGEX = "2\\s*[-./月]\\s*0*([1-2]\\d|[1-9])\\s*[日号]?";

    private static final String DAY_REG =
            WHEN_31_DAY_REGEX + "|" + WHEN_30_DAY_REGEX + "|" + WHEN_2_MONTH_REGEX;

    /**
     * The lookbehind and lookahead stop the year or the day from being cut out of a longer digit
     * run, so '12345-1-1' yields no match.
     */
    private static final String REGEX = "(?<!\\d)\\d{4}\\s*[-./年]\\s*0*(" + DAY_REG + ")(?!\\d)";

    private static final Pattern YEAR_MONTH_DAY_BY_SEPARATOR_PATTERN = Pattern.compile(REGEX);

    private static final int THREE = 3;

    @Override
    public String onDetect(String input, TimeNerCollection timeNerCollection) {
        Logger.d(TAG, "entry onDetect");
        Matcher matcher = YEAR_MONTH_DAY_BY_SEPARATOR_PATTERN.matcher(input);
        while (matcher.find()) {
            // The text keeps any whitespace the pattern allowed between parts. Splitting on runs
            // of non-digits drops that whitespace along with the separators.
            String matchedNoWiteSpace = input.substring(matcher.start(), matcher.end());
            Logger.d(TAG, "matcher result : " + matchedNoWiteSpace);
            // For example, '1234.4.05' splits into '1234', '4' and '05', and parseInt reads the
            // last as 5. A trailing 日 leaves a trailing empty string, which split discards.
            String[] dataArray = matchedNoWiteSpace.split("\\D+");
            // Anything other than exactly three numbers is skipped without being recorded.
            if (dataArray.length != THREE) {
                continue;
            }

            try {
                int year = Integer.parseInt(dataArray[0]);
                int month = Integer.parseInt(dataArray[1]);
                int day = Integer.parseInt(dataArray[2]);
                TimeNerInfo timeInfo = new TimeNerInfo(matchedNoWiteSpace);
                timeInfo.setYearRange(new Pair<>(year, year));
                timeInfo.setMonthRange(new Pair<>(month, month));
                timeInfo.setDayRange(new Pair<>(day, day));
                timeNerCollection.addTimeNerInfo(timeInfo);
            } catch (NumberFormatException e) {
                Logger.w(TAG, "Parse yearMonthDayWithSeparatorPattern to Integer failed,e: ", e);
            }
        }
        return matcher.replaceAll("\u001f");
    }
}
