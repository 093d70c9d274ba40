package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to analyze the time information corresponding to the quarter in the target string.
 */
public class QuarterTimeDetector extends AbstractTimeDetector {
    private static final Pattern QUARTER_PATTERN = Pattern.compile("第?[一二三四1234]季度");

    private static final String TAG = QuarterTimeDetector.class.getSimpleName();

    private static final int TWO = 2;

    private static final int THREE = 3;

    private static final int FOUR = 4;

    private static final int SEX = 6;

    private static final int SEVEN = 7;

    private static final int NINE = 9;

    private static final int TEN = 10;

    private static final int TWELVE = 12;

    @Override
    public String onDetect(String input, TimeNerCollection timeNerCollection) {
        Logger.d(TAG, "entry onDetect");
        Matcher matcher = QUARTER_PATTERN.matcher(input);
        while (matcher.find()) {
            String matchedNoWiteSpace = matcher.group();
            TimeNerInfo timeInfo = new TimeNerInfo(matchedNoWiteSpace);
            Logger.d(TAG, "matcher result : " + matchedNoWiteSpace);
            int end = matcher.end();
            // Every match ends in the two characters 季度 and is at least three characters long,
            // such as '1季度', so end - 3 points at the quarter numeral. This guard keeps that index
            // from going negative.
            if (end < THREE) {
                Logger.w(TAG, "end less than 3");
                continue;
            }
            // For '第三季度' at the start of the input, end is 4, and substring(1, 2) yields '三'.
            String matchedQuarterStr = input.substring(end - THREE, end - TWO);
            switch (matchedQuarterStr) {
                case "一":
                case "1":
                    timeInfo.setMonthRange(new Pair<>(1, THREE));
                    break;
                case "二":
                case "2":
                    timeInfo.setMonthRange(new Pair<>(FOUR, SEX));
                    break;
                case "三":
                case "3":
                    timeInfo.setMonthRange(new Pair<>(SEVEN, NINE));
                    break;
                case "四":
                case "4":
                    timeInfo.setMonthRange(new Pair<>(TEN, TWELVE));
                    break;
                // Any other character leaves the match out of the collection, but replaceAll still
                // removes its span.
                default:
                    Logger.w(TAG, "Regular matching wrong!");
                    continue;
            }
            timeNerCollection.addTimeNerInfo(timeInfo);
        }
        return matcher.replaceAll("\u001f");
    }
}
