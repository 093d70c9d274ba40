/*
 * Finds phone numbers in text with a regex built from the configured expression, which accepts the
 * number bare or with a 0, 086 or +86 prefix. recognize walks every match and drops any match that
 * is directly followed by a digit-class character. It turns each remaining match into a
 * MatchedText with offsets shifted by startIdx, then runs the inherited value filter and type
 * check with the stored config. setRecognizedConfig must run before matched or recognize, because
 * it builds the shared Matcher they both reset.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;
import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.recognize.Recognizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电话号码识别器
 *
 */
public class PhoneRegexRecognizer extends BasicAbstractRegexRecognizer implements Recognizer {
    /**
     * One Matcher is reused across calls, and each call resets it onto the new content, so its
     * position state belongs to the latest call.
     */
    private Matcher matcher;
    private RecognizedConfig recognizedConfig;

    public PhoneRegexRecognizer(RecognizedConfig recognizedConfig) {
        setRecognizedConfig(recognizedConfig);
    }

    public PhoneRegexRecognizer(){

    }

    public Matcher getMatcher() {
        return matcher;
    }

    @Override
    public boolean matched(String content) {
        return getMatcher().reset(content).find();
    }

    @Override
    public List<MatchedText> recognize(String content, int startIdx, RecognizeOptions options) {
        List<MatchedText> returnList = new ArrayList<>();
        Matcher matcher = getMatcher().reset(content);
        while (matcher.find()) {
            String matchedStr = matcher.group();
            int matchedStart = matcher.start();
            int matchedEnd = matcher.end();
            // A match whose next character SegmentEnum.NUMBER accepts is skipped as part of a
            // longer number, while a match that ends the text is kept.
            if (content.length() - matchedEnd >= 1) {
                String next = content.substring(matchedEnd, content.length());
                if (next != null) {
                    char[] nextCharArray = next.toCharArray();
                    if (nextCharArray.length >= 1) {
                        //find next number
                        if (SegmentEnum.NUMBER.matches(nextCharArray[0])) {
                            continue;
                        }
                    }
                }
            }
            MatchedText matchedText = new MatchedText();
            matchedText.setText(matchedStr);
            // Offsets become absolute: with startIdx 100 and a match spanning 4..15, start is 104,
            // end is 115 and length is 11.
            matchedText.setStart(matchedStart + startIdx);
            matchedText.setEnd(matchedEnd + startIdx);
            matchedText.setSenLevel(options.start);
            matchedText.setSenType(options.text);
            // An empty match leaves length at its default value.
            if (matchedEnd > matchedStart) {
                matchedText.setLength(matchedEnd-matchedStart);
            }
            returnList.add(matchedText);

        }

        //对值进行过滤
        fieldValueFilter(returnList,recognizedConfig);
        // 对结果进行类型检测
        checkDataType(returnList,recognizedConfig);

        // With no hits the shared immutable empty list is returned, so callers must not add to it.
        return returnList.isEmpty()? Collections.emptyList(): returnList;
    }

    public void setRecognizedConfig(RecognizedConfig recognizedConfig) {
        String regexExpression=recognizedConfig.getRecognizeParam().getRegexExpression();
        // The expression is inserted without quoting, so it must be valid inside a group, and at
        // each position the bare form is tried before the prefixed ones; the config and its
        // recognize param must be non-null.
        this.matcher=Pattern.compile("("+regexExpression+")|(0"+regexExpression+")|(086"+regexExpression+")|(\\+86"+regexExpression+")").matcher("");
        this.recognizedConfig = recognizedConfig;
    }
}
