package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期时间识别
 */
public class DayTimeDetector extends AbstractTimeDetector {
    private static final String TAG = DayTimeDetector.class.getSimpleName();

    // eg. 3日、12日、一二日
    private static final Pattern DAY_PATTERN =
            Pattern.compile("([0-9零一二三四五六七八九]+)[日]");

    @Override
    public String onDetect(String input, TimeNerCollection ners) {
        Logger.d(TAG, "entry onDetect");
        Matcher dayMatcher = DAY_PATTERN.matcher(input);
        while (dayMatcher.find()) {
            String matchedStr = dayMatcher.group();
            TimeNerInfo timeNerInfo = new TimeNerInfo(matchedStr);
            Logger.d(TAG, "matcher result : " + matchedStr);

            String chnDay = dayMatcher.group(1);
            // Each character is mapped on its own and the digits are concatenated, not added: 一二
            // becomes "12" and then 12, and 05 becomes "05" and then 5. 十 is not in the pattern's
            // character class, so only positional digit strings are read.
            StringBuilder dayNumBuilder = new StringBuilder();
            for (int i = 0; i < chnDay.length(); i++) {
                String chnDayBit = chnDay.substring(i, i + 1);
                if (!CHN_NUM_MAP.containsKey(chnDayBit)) {
                    Logger.w(TAG, "CHN_NUM_MAP exclude : " + chnDayBit);
                    break;
                } else {
                    dayNumBuilder.append(CHN_NUM_MAP.get(chnDayBit));
                }
            }
            if (dayNumBuilder.length() == 0) {
                Logger.w(TAG, "dayNum string is empty");
                continue;
            }

            // The day range starts and ends on the same value.
            Integer dayNum = Integer.valueOf(dayNumBuilder.toString());
            if (dayNum != null) {
                timeNerInfo.setDayRange(new Pair<>(dayNum, dayNum));
                ners.addTimeNerInfo(timeNerInfo);
            }
        }

        // Every match of the pattern is replaced here, whether or not it was added above.
        return dayMatcher.replaceAll("\u001f");
    }
}
