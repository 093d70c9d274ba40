package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.text.TextUtils;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to analyze the information of time date corresponding to last week in the string.
 */
public class RecentWeekDetector extends AbstractTimeDetector {
    /**
     * The first group holds the whole run of direction characters, so 上上周 is handled as two weeks back.
     */
    private static final Pattern LAST_WEEK_PATTERN = Pattern.compile("([上这下]+)个?((礼拜)|(周)|(星期))");

    private static final String TAG = "RecentWeekDetector";

    private static final int SEX_DAY = 6;
    @Override
    public String onDetect(String input, TimeNerCollection timeNerCollection) {
        Matcher matcher = LAST_WEEK_PATTERN.matcher(input);
        while (matcher.find()) {
            String matchedNoWiteSpace = matcher.group();
            Logger.d(TAG, "matcher result : " + matchedNoWiteSpace);
            final String matchedDayStr = matcher.group(1);
            if (TextUtils.isEmpty(matchedDayStr)) {
                continue;
            }
            Logger.d(TAG, "matchedDayStr = " + matchedDayStr);
            // The offset is summed over every character of group 1, so 上上 gives -2 and 上下 gives 0.
            int weekNumber = 0;
            for (int i = 0; i < matchedDayStr.length(); i++) {
                switch (String.valueOf(matchedDayStr.charAt(i))) {
                    case "上":
                        // 上周
                        weekNumber -= 1;
                        break;
                    case "这":
                        weekNumber += 0;
                        break;
                    case "下":
                        weekNumber += 1;
                        break;
                    default:
                        break;
                }
            }
            Logger.d(TAG, "weekNumber = " + weekNumber);
            Calendar calBegEnd = Calendar.getInstance();
            // The week shift is applied to today before snapping to Monday, so the weekday carried
            // over does not change which week is chosen.
            calBegEnd.add(Calendar.WEEK_OF_YEAR, weekNumber);
            // With a Sunday-first week, setting DAY_OF_WEEK to MONDAY on a Sunday moves forward to
            // the next day. Forcing Monday as the first day keeps Sunday in the week that began
            // six days earlier.
            if (calBegEnd.getFirstDayOfWeek() != Calendar.MONDAY) {
                Logger.d(TAG, "current calendar , first day of week is not monday");
                calBegEnd.setFirstDayOfWeek(Calendar.MONDAY);
            }
            calBegEnd.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // The end is cloned from the begin so that both share the same Monday, then moved
            // SEX_DAY days ahead to the Sunday. Both keep the current time of day.
            Calendar calEnd = (Calendar) calBegEnd.clone();
            calEnd.add(Calendar.DAY_OF_YEAR, SEX_DAY);
            timeNerCollection.addTimeNerInfo(matchedNoWiteSpace, calBegEnd, calEnd);
        }
        return matcher.replaceAll("\u001f");
    }
}
