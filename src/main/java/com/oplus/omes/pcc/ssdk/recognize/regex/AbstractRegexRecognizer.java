/*
 * Runs a configured regular expression over text. setRecognizedConfig compiles the pattern once,
 * and matched only tests for a hit. recognize collects every non-empty hit with shifted positions,
 * then the base class's value filter and, after it, its data type check run on the list.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.recognize.Recognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则识别基类：按配置中的正则表达式查找匹配，再做值过滤与数据类型检测
 */
public abstract class AbstractRegexRecognizer extends BasicAbstractRegexRecognizer implements Recognizer {
    private RecognizedConfig recognizedConfig;
    private Pattern pattern;

    /**
     * Leaves config and pattern null, so matched is false and recognize returns an empty list
     * until setRecognizedConfig runs.
     */
    public AbstractRegexRecognizer() {
    }

    public AbstractRegexRecognizer(RecognizedConfig recognizedConfig) {
        setRecognizedConfig(recognizedConfig);
    }

    public RecognizedConfig getRecognizedConfig() {
        return recognizedConfig;
    }

    public void setRecognizedConfig(RecognizedConfig recognizedConfig) {
        this.recognizedConfig = recognizedConfig;
        String regexExpression = recognizedConfig.getRecognizeParam().getRegexExpression();
        // A null expression leaves no pattern; an invalid one makes Pattern.compile throw
        // PatternSyntaxException here.
        this.pattern = regexExpression == null ? null : Pattern.compile(regexExpression);
    }

    @Override
    public boolean matched(String text) {
        // find succeeds on a hit anywhere in the text, not only on a whole-text match.
        return pattern != null && pattern.matcher(text).find();
    }

    @Override
    public List<MatchedText> recognize(String text, int addPosition, RecognizeOptions recognizeOptions) {
        List<MatchedText> returnList = new ArrayList<>();
        if (pattern == null || text == null) {
            return returnList;
        }
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // Skips empty matches, e.g. "\d*" on "ab" matches empty at each position and adds
            // nothing.
            if (matcher.end() <= matcher.start()) {
                continue;
            }
            MatchedText matchedText = new MatchedText();
            matchedText.setText(matcher.group());
            // Positions are shifted by addPosition but the length is not: a hit from 3 to 7 with
            // addPosition 100 gives start 103, end 107 and length 4.
            matchedText.setStart(matcher.start() + addPosition);
            matchedText.setEnd(matcher.end() + addPosition);
            matchedText.setLength(matcher.end() - matcher.start());
            matchedText.setSenLevel(recognizeOptions.start);
            matchedText.setSenType(recognizeOptions.text);
            returnList.add(matchedText);
        }
        fieldValueFilter(returnList, recognizedConfig);
        checkDataType(returnList, recognizedConfig);
        return returnList;
    }
}
