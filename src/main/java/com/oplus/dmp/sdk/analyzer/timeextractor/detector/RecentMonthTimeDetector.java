package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to analyze the time information corresponding to 上个月、这个月、下个月 in target string.
 */
public class RecentMonthTimeDetector extends AbstractTimeDetector {
    private static final String TAG = RecentMonthTimeDetector.class.getSimpleName();

    private static final Pattern RECENT_MONTH_PATTERN = Pattern.compile("([上这下])个?月");

    @Override
    public String onDetect(String input, TimeNerCollection timeNerCollection) {
        Logger.d(TAG, "entry onDetect");
        Matcher matcher = RECENT_MONTH_PATTERN.matcher(input);
        while (matcher.find()) {
            String matchedNoWiteSpace = matcher.group();
            TimeNerInfo timeInfo = new TimeNerInfo(matchedNoWiteSpace);
            Logger.d(TAG, "matcher result : " + matchedNoWiteSpace);
            String matchedMonthStr = matcher.group(1);
            // A fresh Calendar is built for each match because add mutates it; a shared instance
            // would stack the offsets across matches.
            Calendar cal = Calendar.getInstance();
            switch (matchedMonthStr) {
                case "上":
                    // Calendar.add also rolls the year, so in January this yields December of the
                    // previous year, and the year range below reads that shifted year.
                    cal.add(Calendar.MONTH, -1);
                    break;
                case "这":
                    break;
                case "下":
                    cal.add(Calendar.MONTH, 1);
                    break;
                default:
                    Logger.w(TAG, "now do not support matchedMonthStr: " + matchedMonthStr);
                    continue;
            }
            // Calendar.MONTH counts from 0, so one is added to give months 1 to 12.
            timeInfo.setMonthRange(new Pair<>(cal.get(Calendar.MONTH) + 1, cal.get(Calendar.MONTH) + 1));
            timeInfo.setYearRange(new Pair<>(cal.get(Calendar.YEAR), cal.get(Calendar.YEAR)));
            timeNerCollection.addTimeNerInfo(timeInfo);
        }
        return matcher.replaceAll("\u001f");
    }
}
