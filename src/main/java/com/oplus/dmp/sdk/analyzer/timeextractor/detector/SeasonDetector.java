package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to detect and process seasons, such as "Spring season, summer season".
 */
public class SeasonDetector extends AbstractTimeDetector {
    private static final String TAG = SeasonDetector.class.getSimpleName();

    private static final Pattern TWO_WORD_SEASON_PATTERN = Pattern.compile("([春夏秋冬])[天季]");

    private static final Pattern ONE_WORD_SEASON_PATTERN = Pattern.compile("([春夏秋冬])");

    private static final int WINTER_END_MONTH = 2;

    private static final int SPRING_START_MONTH = 3;

    private static final int SPRING_END_MONTH = 5;

    private static final int SUMMER_START_MONTH = 6;

    private static final int SUMMER_END_MONTH = 8;

    private static final int AUTUMN_START_MONTH = 9;

    private static final int AUTUMN_END_MONTH = 11;

    private static final int WINTER_START_MONTH = 12;

    @Override
    public String onDetect(String input, TimeNerCollection timeNerCollection) {
        Logger.d(TAG, "entry onDetect");

        // Null or empty input is returned unchanged, and nothing is added.
        if (input == null || input.isEmpty()) {
            return input;
        }
        Matcher matcher;
        // Only an input of exactly one character, such as the token '春', can be a bare season.
        // Inside longer text a lone season character is not taken, so '春天' matches but '春节' does
        // not.
        if (input.length() == 1) {
            // Token, has only one character
            matcher = ONE_WORD_SEASON_PATTERN.matcher(input);
        } else {
            matcher = TWO_WORD_SEASON_PATTERN.matcher(input);
        }
        while (matcher.find()) {
            String matchedNoWiteSpace = matcher.group();
            TimeNerInfo timeInfo = new TimeNerInfo(matchedNoWiteSpace);
            Logger.d(TAG, "matcher result : " + matchedNoWiteSpace);
            String matchedDayStr = matcher.group(1);
            if (matchedDayStr == null || matchedDayStr.trim().isEmpty()) {
                Logger.w(TAG, "now do not support matchedDayStr: " + matchedDayStr);
                continue;
            }
            // Group 1 is the season character alone, whichever pattern matched, so the same
            // branches serve both patterns.
            if (matchedDayStr.equals("春")) {
                timeInfo.setMonthRange(new Pair<>(SPRING_START_MONTH, SPRING_END_MONTH));
            } else if (matchedDayStr.equals("夏")) {
                timeInfo.setMonthRange(new Pair<>(SUMMER_START_MONTH, SUMMER_END_MONTH));
            } else if (matchedDayStr.equals("秋")) {
                timeInfo.setMonthRange(new Pair<>(AUTUMN_START_MONTH, AUTUMN_END_MONTH));
            } else if (matchedDayStr.equals("冬")) {
                // Winter leads to spanning the year
                // 冬天 跨年
                timeInfo.setMonthRange(new Pair<>(WINTER_START_MONTH, WINTER_END_MONTH));
            } else {
                Logger.w(TAG, "now do not support matchedDayStr: " + matchedDayStr);
                continue;
            }
            timeNerCollection.addTimeNerInfo(timeInfo);
        }
        // replaceAll resets the matcher and replaces every match, including any that was skipped
        // above.
        return matcher.replaceAll("\u001f");
    }
}
