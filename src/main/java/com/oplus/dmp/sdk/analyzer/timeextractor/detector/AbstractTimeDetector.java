/*
 * Base for the time detectors: each one scans the text it is given, records what it recognises
 * into a TimeNerCollection carried by the chain, and hands back rewritten text. detect takes the
 * input and output from the chain, calls the subclass hook onDetect, and passes the string it
 * returns on through chain.proceed. Empty input short-circuits before onDetect runs. Several
 * subclasses turn number words into values through CHN_NUM_MAP, and some use the month and day
 * constants declared here.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor.detector;

import com.oplus.dmp.sdk.analyzer.timeextractor.IDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.TimeNerCollection;
import com.oplus.dmp.sdk.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * time detector
 */
public abstract class AbstractTimeDetector implements IDetector<String, TimeNerCollection> {
    private static final int ZERO_NUM = 0;

    private static final int ONE_NUM = 1;

    private static final int TWO_NUM = 2;

    private static final int THREE_NUM = 3;

    private static final int FOUR_NUM = 4;

    private static final int FIVE_NUM = 5;

    private static final int SIX_NUM = 6;

    private static final int SEVEN_NUM = 7;

    private static final int EIGHT_NUM = 8;

    private static final int NINE_NUM = 9;

    private static final int TEN_NUM = 10;

    private static final int ELEVEN_NUM = 11;

    private static final int TWELVE_NUM = 12;

    /**
     * 1年的月数
     */
    public static final int MONTH_NUM_PER_YEAR = 12;

    /**
     * 1月（保守估计）的天数
     */
    public static final int DAY_NUM_PER_MONTH = 30;

    /**
     * 基础年份时间范围
     */
    public static final String BASE_TIME_RANGE_YEAR = "年";

    /**
     * 表示半的字符"半"
     */
    public static final String TIME_HALF = "半";

    /**
     * 表示下半的字符"下半"
     */
    public static final String TIME_HALF_DOWN = "下半";

    /**
     * 最小时间戳，作为没有时间下限时的时间下限
     */
    public static final long MIN_TIMESTAMP = -62164708663822L;

    /**
     * 表示中文数字到数字的对应
     */
    public static final Map<String, Integer> CHN_NUM_MAP =
            new HashMap<String, Integer>() {
                {
                    // Keys cover the single Chinese numerals 零 to 十, the Arabic numbers 0 to 12,
                    // and mixed spellings of eleven and twelve such as 十1 or 1一, so a month token
                    // of any of these shapes resolves to a value from 0 to 12. DayTimeDetector
                    // looks up one character at a time, so only the single-character keys matter
                    // there.
                    put("零", ZERO_NUM);
                    put("一", ONE_NUM);
                    put("二", TWO_NUM);
                    put("三", THREE_NUM);
                    put("四", FOUR_NUM);
                    put("五", FIVE_NUM);
                    put("六", SIX_NUM);
                    put("七", SEVEN_NUM);
                    put("八", EIGHT_NUM);
                    put("九", NINE_NUM);
                    put("十", TEN_NUM);
                    put("十一", ELEVEN_NUM);
                    put("十1", ELEVEN_NUM);
                    put("1一", ELEVEN_NUM);
                    put("十二", TWELVE_NUM);
                    put("十2", TWELVE_NUM);
                    put("1二", TWELVE_NUM);
                    put("0", ZERO_NUM);
                    put("1", ONE_NUM);
                    put("2", TWO_NUM);
                    put("3", THREE_NUM);
                    put("4", FOUR_NUM);
                    put("5", FIVE_NUM);
                    put("6", SIX_NUM);
                    put("7", SEVEN_NUM);
                    put("8", EIGHT_NUM);
                    put("9", NINE_NUM);
                    put("10", TEN_NUM);
                    put("11", ELEVEN_NUM);
                    put("12", TWELVE_NUM);
                }
            };

    @Override
    public TimeNerCollection detect(Chain<String, TimeNerCollection> chain) {
        String input = chain.getInput();
        if (StringUtils.isEmpty(input)) {
            return chain.getOutput();
        }
        String output = onDetect(input, chain.getOutput());
        return chain.proceed(output);
    }

    /**
     * 子类实现
     *
     * @param input  detect string
     * @param output output
     * @return detect string
     */
    public abstract String onDetect(String input, TimeNerCollection output);
}
