package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import android.text.TextUtils;
import android.util.Pair;

import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerInfo;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.StringUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 年信息时间数据处理器
 *
 */
public class YearTimeDetector extends AbstractTimeDetector {
    private static final String TAG = YearTimeDetector.class.getSimpleName();

    private static final String NUMBER_STR = "[0-9零一二两三四五六七八九十]";

    /**
     * Group 1 takes four numerals followed by any number of 年, including none, so a bare run of
     * four numerals counts. Group 2 takes one to three numerals, but only when 年 follows. The
     * third branch has no group and is handled by the switch in onDetect.
     */
    private static final String REGEX = "(" + NUMBER_STR
            + "{4})年*" + "|(" + NUMBER_STR
            + "{1,3})年" + "|[去前今]年";
    private static final Pattern YEAR_PATTERN = Pattern.compile(REGEX);

    private static final Pattern YEAR_PATTERN_FULL_NUMBER =
            Pattern.compile("^(\\d{4})$");

    private static final int HUNDRED = 100;

    /**
     * Prepends a century to the two-digit year in yearNum. It uses the current century when the
     * year is not past the last two digits of the current year, and the previous century
     * otherwise. With currentYear 2130, 45 becomes 2045 and 15 becomes 2115.
     */
    private void dealYear(int currentYear, StringBuilder yearNum, int year,
                          int digit) {
        if (currentYear % digit < year) {
            yearNum.insert(0, currentYear / digit - 1);
        } else {
            yearNum.insert(0, currentYear / digit);
        }
    }

    /**
     * Returns the year for a numeral match, or -1 when neither group holds text or the first
     * character has no mapping. Group 2 is read only when group 1 is empty, which never happens
     * with the full-number pattern because its single group always holds four digits.
     */
    private int getYearNumber(Matcher matcher, int currentYear) {
        StringBuilder yearNum = new StringBuilder();
        String yearStr = matcher.group(1);
        if (TextUtils.isEmpty(yearStr)) {
            yearStr = matcher.group(2);
        }
        if (TextUtils.isEmpty(yearStr)) {
            return -1;
        }
        String matchedYearStrTemp;
        // Characters are mapped in order, and the loop stops at the first unmapped one, keeping
        // the digits built so far.
        for (int before = 0; before < yearStr.length(); before = before + 1) {
            matchedYearStrTemp = yearStr.substring(before, before + 1);
            if (!CHN_NUM_MAP.containsKey(matchedYearStrTemp)) {
                Logger.w(TAG, "CHN_NUM_MAP exclude : " + matchedYearStrTemp);
                break;
            }
            yearNum.append(CHN_NUM_MAP.get(matchedYearStrTemp));
        }
        if (yearNum.length() == 0) {
            Logger.w(TAG, "yearNum string is empty");
            return -1;
        }
        // The length tested below is that of the built digit string, not of the matched text. A
        // result of any other length is returned as it was built.
        int num = Integer.parseInt(yearNum.toString());
        // This means digits that do not contain millennium and century
        if (yearNum.length() == 2) {
            dealYear(currentYear, yearNum, num, HUNDRED);
        }
        return Integer.parseInt(yearNum.toString());
    }

    @Override
    public String onDetect(String input, TimeNerCollection timeNerCollection) {
        Logger.d(TAG, "entry onDetect");
        Matcher detectMatcher;
        // A purely numeric token uses the anchored pattern, so digit runs of any other length are
        // not taken as years.
        if (StringUtils.isNumeric(input)) {
            detectMatcher = YEAR_PATTERN_FULL_NUMBER.matcher(input);
        } else {
            detectMatcher = YEAR_PATTERN.matcher(input);
        }
        // 获取当前年，用来处理最近的年
        Calendar cal = Calendar.getInstance();
        while (detectMatcher.find()) {
            String matchedNoWiteSpace = detectMatcher.group();
            Logger.d(TAG, "matcher result : " + matchedNoWiteSpace);
            TimeNerInfo timeInfo = new TimeNerInfo(matchedNoWiteSpace);
            // Each match starts from the current year, read from the same Calendar, which is never
            // modified.
            int year = cal.get(Calendar.YEAR);
            switch (matchedNoWiteSpace) {
                case "去年":
                    year = year - 1;
                    break;
                case "前年":
                    year = year - 2;
                    break;
                case "今年":
                    break;
                default:
                    year = getYearNumber(detectMatcher, year);
                    // A result of -1 drops the match from the collection, but replaceAll below
                    // still removes its span.
                    if (-1 == year) {
                        continue;
                    }
                    break;
            }
            timeInfo.setYearRange(new Pair<>(year, year));
            timeNerCollection.addTimeNerInfo(timeInfo);
        }
        // 将日期字符串替换为特殊字符
        return detectMatcher.replaceAll("\u001f");
    }
}
