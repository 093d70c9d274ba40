/*
 * Recognises a month number followed by 月前, such as 三月前 or 12月前, and records a month range that
 * starts at 1 and ends at that number. Every match is then replaced in the returned text.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 月前时间识别，举例：三月前
 */
public class MonthAgoTimeDetector extends AbstractTimeDetector {
    private static final String TAG = "MonthAgoTimeDetector";

    // eg. 1月前、一月前、十二月前
    private static final Pattern MONTH_AGO_PATTERN =
            Pattern.compile("(十[一二]|1[0-2]|[1-9一二三四五六七八九十])月前");

    @Override
    public String onDetect(String query, TimeNerCollection ners) {
        Logger.d(TAG, "entry onDetect");
        Matcher monthAgoMatcher = MONTH_AGO_PATTERN.matcher(query);
        while (monthAgoMatcher.find()) {
            String matchedStr = monthAgoMatcher.group();
            TimeNerInfo timeNerInfo = new TimeNerInfo(matchedStr);
            Logger.d(TAG, "matcher result : " + matchedStr);

            String chnMonth = monthAgoMatcher.group(1);
            if (!CHN_NUM_MAP.containsKey(chnMonth)) {
                // should not run to here
                Logger.w(TAG, "wrong regex pattern in processPastedMonthPattern! "
                        + "just skip and return original query");
                continue;
            }

            // Example: 三月前 maps 三 to 3 and yields month range (1, 3), and 十二月前 yields (1, 12). The
            // alternation lists 十一, 十二 and 10-12 before the single characters, so the
            // two-character forms are tried first.
            int monthBackCount = CHN_NUM_MAP.get(chnMonth);
            timeNerInfo.setMonthRange(new Pair<>(1, monthBackCount));
            ners.addTimeNerInfo(timeNerInfo);
        }

        return monthAgoMatcher.replaceAll("\u001f");
    }
}
