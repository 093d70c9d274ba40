/*
 * Holds a class-load block that compiles a set of regular expressions, and a scanner that returns
 * the first unbroken run of characters accepted by one SegmentEnum's matches method, or null when
 * no character is accepted.
 */
package com.oplus.omes.pcc.ssdk.util;

import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;

import java.util.regex.Pattern;

/**
 * 类PatternUtil.java的实现描述：封装常用到的正则
 */
public abstract class PatternUtil {

    // 预编译常用正则
    static {
        // Each compile runs once, when the class initialises; a malformed pattern here would make
        // class initialisation fail with an error.
        Pattern.compile("[A-Za-z]");
        Pattern.compile("[0-9A-Za-z]");
        Pattern.compile("[0-9]");
        Pattern.compile("[^A-Za-z]");
        Pattern.compile("[^0-9]");
        Pattern.compile("(?<=[\\u4e00-\\u9fa5g-zG-Z/.;@-])");
        Pattern.compile("[\\u4e00-\\u9fa5]");
        Pattern.compile("[^0-9A-Za-z\\u4e00-\\u9fa5]");
        Pattern.compile("[^0-9A-Za-z]").matcher("");
        Pattern.compile(".*[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]+.*").matcher("");
        Pattern.compile("[\\u4e00-\\u9fa5]+?").matcher("");

        Pattern.compile(
                "((13[0-9]|14[57]|15[0-35-9]|17[026-8]|18[0-9]|19[0-9])[0-9]{8}(?!\\d))" +//  无国家地区号码
                        "|(0(13[0-9]|14[57]|15[0-35-9]|17[026-8]|18[0-9]|19[0-9])[0-9]{8}(?!\\d))" +   // 0 前缀号码
                        "|(086(13[0-9]|14[57]|15[0-35-9]|17[026-8]|18[0-9]|19[0-9])[0-9]{8}(?!\\d))" + // 086 前缀号码
                        "|(\\+86(13[0-9]|14[57]|15[0-35-9]|17[026-8]|18[0-9]|19[0-9])[0-9]{8}(?!\\d))"// +86
        ).matcher("");

        Pattern.compile("(?<!\\d)(13[0-9]|14[57]|15[0-35-9]|17[026-8]|18[0-9]|19[0-9])[0-9]{8}(?!\\d)").matcher("");

        Pattern.compile("^[\\u4e00-\\u9fa5]+$").matcher("");

        Pattern.compile(""
                + "(((19[4-9][0-9])|([2-9][0-9][0-9][0-9]))([-|/|年|.]?)\\d{1,2}"
                + "([-|/|月|.]?)\\d{1,2}([日]?))|"
                + "\\d{2}([-|/])\\d{2}([-|/])((19[4-9][0-9])|([2-9][0-9][0-9][0-9]))"
        ).matcher("");
    }

    /**
     * 从文本字符串，按指定类型形式提取出第一个连续的子片段，没有时返回 null
     */
    public static String extractSegment(String text, SegmentEnum segmentEnum) {
        char[] chars = text.toCharArray();
        int begin = -1;
        int count = 0;
        int i = 0;
        // Example with NUMBER on "ab12cd": a and b raise i to 2, '1' sets begin=2, '2' makes count
        // 2, 'c' ends the run, giving substring(2, 4) = "12". A null text throws; an empty text
        // returns null.
        for (char ch : chars) {
            if (segmentEnum.matches(ch)) {
                if(begin == -1){
                    begin = i;
                }
                count++;
            }else {
                // i grows only on non-matching characters, but every character before the run is
                // non-matching, so i equals the run's start index when begin is set.
                i++;
                if(begin != -1){
                    break;
                }
            }
        }

        if (begin != -1 && count != 0) {
            return text.substring(begin, begin + count);
        }
        return null;
    }
}
