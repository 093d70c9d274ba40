package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to detect absolute month, such as 4月
 */
public class MonthTimeDetector extends AbstractTimeDetector {
    private static final String TAG = MonthTimeDetector.class.getSimpleName();

    /**
     * Group 1 is the numeral alone, without 个 or 月. It accepts 10 to 12 written in digits, in
     * Chinese or mixed, or a single digit with an optional leading 0 or 零.
     */
    private static final String MONTH_REGEX =
            "((1二)|(十2)|(十二)|(12)|(1一)|(十一)|(十1)|(11)|(十)|(10)|([0零])|([0零]?[1-9一二三四五六七八九]))个?月";

    private static final Pattern MONTH_PATTERN = Pattern.compile(MONTH_REGEX);

    @Override
    public String onDetect(String input, TimeNerCollection timeNerCollection) {
        Logger.d(TAG, "entry onDetect");
        Matcher matcher = MONTH_PATTERN.matcher(input);
        while (matcher.find()) {
            String matchedNoWiteSpace = matcher.group();
            TimeNerInfo timeInfo = new TimeNerInfo(matchedNoWiteSpace);
            Logger.d(TAG, "matcher result : " + matchedNoWiteSpace);
            String matchedMonthStr = matcher.group(1);
            StringBuilder monthStr = new StringBuilder();
            // A whole-string hit in CHN_NUM_MAP is used directly, and the per-character pass below
            // is skipped.
            if (CHN_NUM_MAP.containsKey(matchedMonthStr)) {
                Integer monthNumber = CHN_NUM_MAP.get(matchedMonthStr);
                timeInfo.setMonthRange(new Pair<>(monthNumber, monthNumber));
                timeNerCollection.addTimeNerInfo(timeInfo);
                continue;
            }
            // Otherwise each character's mapped value is appended in order, so two characters that
            // each map to one digit read as a two-digit number. The loop stops at the first
            // unmapped character and keeps what it has built so far.
            for (int before = 0; before < matchedMonthStr.length(); before = before + 1) {
                String matchedMonthStrTemp = matchedMonthStr.substring(before, before + 1);
                if (!CHN_NUM_MAP.containsKey(matchedMonthStrTemp)) {
                    Logger.w(TAG, "now CHN_NUM_MAP do not support matchedMonthStr: " + matchedMonthStrTemp);
                    break;
                }
                monthStr.append(CHN_NUM_MAP.get(matchedMonthStrTemp));
            }
            // Nothing is built when the first character has no mapping, so the match is dropped
            // from the collection, but replaceAll still removes its span from the returned text.
            if (monthStr.length() == 0) {
                Logger.w(TAG, "monthNum string is empty");
                continue;
            }
            Integer monthNum = Integer.valueOf(monthStr.toString());
            if (null != monthNum) {
                timeInfo.setMonthRange(new Pair<>(monthNum, monthNum));
                timeNerCollection.addTimeNerInfo(timeInfo);
            }
        }
        return matcher.replaceAll("\u001f");
    }
}
