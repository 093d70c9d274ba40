/*
 * Recognises a month followed by a part of that month, such as 三月下旬 or 12月初, and turns it into a
 * fixed month plus a day range. Each match has its month token looked up in CHN_NUM_MAP. The first
 * character of its period maps to days 1-10, 10-20 or 20-31. Results go into the shared
 * collection, and the matches are then replaced in the returned text.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期段落时间识别
 */
public class DayPeriodInMonthTimeDetector extends AbstractTimeDetector {

    private static final String TAG = "DayPeriodInMonthTimeDetector";

    private static final int THIRTY_ONE = 31;

    private static final int ONE = 1;

    private static final int TEN = 10;

    private static final int TWENTY = 20;

    // matches 3月 / 3月份 / 三月 四月份 二月份 十二月 十二月份 etc.
    // then match 上旬、中旬、下旬、初 / 末
    private static final Pattern DAY_PERIOD_IN_MONTH_PATTERN =
            Pattern.compile("(十[一二]|1[0-2]|[1-9一二三四五六七八九十])月份*([上中下]旬|[初末])");

    /**
     * Worked example: 十二月份末 matches with group 1 十二 (12) and group 2 末, giving month range (12,
     * 12) and day range (20, 31). 月份* lets 月 be followed by any number of 份, so 三月 and 三月份 read
     * the same.
     */
    @Override
    public String onDetect(String query, TimeNerCollection ners) {
        Logger.d(TAG, "entry onDetect");
        Matcher dayPeriodInMonthMatcher = DAY_PERIOD_IN_MONTH_PATTERN.matcher(query);
        while (dayPeriodInMonthMatcher.find()) {
            String matchedStr = dayPeriodInMonthMatcher.group();
            TimeNerInfo timeNerInfo = new TimeNerInfo(matchedStr);
            Logger.d(TAG, "matcher result : " + matchedStr);

            String chnMonth = dayPeriodInMonthMatcher.group(1);
            if (!CHN_NUM_MAP.containsKey(chnMonth)) {
                Logger.w(TAG, "CHN_NUM_MAP exclude : " + chnMonth);
                continue;
            }
            Integer monthNum = CHN_NUM_MAP.get(chnMonth);
            // eg. 上旬、中旬、下旬、初、末
            String period = dayPeriodInMonthMatcher.group(2);
            if (period == null) {
                Logger.w(TAG, "matchedRange is null");
                continue;
            }
            // Only the first character of the period decides the days, so 上旬 and 初 share 1-10, and
            // 下旬 and 末 share 20-31. Neighbouring ranges share their boundary day, 10 and 20.
            String beginChar = period.substring(0, 1);
            if (monthNum != null && monthNum != 0) {
                timeNerInfo.setMonthRange(new Pair<>(monthNum, monthNum));
                switch (beginChar) {
                    case "上":
                    case "初":
                        timeNerInfo.setDayRange(new Pair<>(ONE, TEN));
                        break;
                    case "中":
                        timeNerInfo.setDayRange(new Pair<>(TEN, TWENTY));
                        break;
                    case "末":
                    case "下":
                        timeNerInfo.setDayRange(new Pair<>(TWENTY, THIRTY_ONE));
                        break;
                    default:
                        Logger.w(TAG, "Regular matching wrong! ,matchedRange : " + beginChar);
                        continue;
                }
                ners.addTimeNerInfo(timeNerInfo);
            }
        }
        return dayPeriodInMonthMatcher.replaceAll("\u001f");
    }
}
