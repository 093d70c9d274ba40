/*
 * Finds passwords written after a keyword, on top of the inherited regex recognition. recognize
 * picks its path from recognizeOptions. In field-name mode it filters superclass matches with
 * checkAfterRegex against the whole segment. In text mode, only when recognizeOptions.text is
 * "Password", it first requires a keyword from keywordSet in the segment. checkAfterRegex cuts a
 * keyword prefix from each kept match using one Matcher reused across calls.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.constant.DataReconizedWay;
import com.oplus.omes.pcc.ssdk.constant.LabelConfigModeEnum;
import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.util.ListUtil;
import com.oplus.omes.pcc.ssdk.util.StringUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码识别
 */
public class PasswordRegexRecognizer extends AbstractRegexRecognizer {

    /**
     * Rebound with reset for each match, so it carries state between calls on this instance; both
     * constructors bind it to an empty string first.
     */
    private Matcher matcher;
    /**
     * One or more keyword alternatives, then an optional separator character from the class and
     * optional whitespace; the text it finds is the prefix cut from a match.
     */
    private final String afterRegex = "(passcode|password|passward|passkey|pwd|pin\u7801|\u53e3\u4ee4|\u5bc6\u94a5|\u79d8\u94a5|\u8d26\u53f7\u5bc6\u7801|\u8d26\u6237\u5bc6\u7801|\u53d6\u6b3e\u5bc6\u7801|\u652f\u4ed8\u5bc6\u7801|\u767b\u5f55\u5bc6\u7801|\u767b\u9646\u5bc6\u7801|\u5bc6\u7801|\u8cec\u865f\u5bc6\u78bc|\u8cec\u6236\u5bc6\u78bc|\u53d6\u6b3e\u5bc6\u78bc|\u652f\u4ed8\u5bc6\u78bc|\u767b\u9304\u5bc6\u78bc|\u767b\u9678\u5bc6\u78bc|\u5bc6\u78bc|\u79d8\u9470|\u5bc6\u9470)+[\\s|:|\uff1a|\u3002|\uff0c]?[\\s]?";

    public PasswordRegexRecognizer() {
        matcher = Pattern.compile(afterRegex).matcher("");
    }

    public PasswordRegexRecognizer(RecognizedConfig recognizedConfig) {
        super(recognizedConfig);
        matcher = Pattern.compile(afterRegex).matcher("");
    }

    private boolean checkAfterRegex(MatchedText matchedText, String source) {
        String text = matchedText.getText().replace(source, "");
        // A match that is empty, or shorter than four characters once every occurrence of source
        // is removed, is rejected.
        if (StringUtil.isEmpty(text) || text.length() < 4) {
            return false;
        }
        matcher = matcher.reset(matchedText.getText());
        // Example: "password: abc123" finds "password: " (ten characters), so start moves forward
        // by 10 and the text becomes "abc123" with length 6.
        while (matcher.find()) {
            String regexGroup = matcher.group();
            String afterText = matchedText.getText().replace(regexGroup, "");
            if (StringUtil.isEmpty(afterText)) {
                return false;
            }
            if (afterText.length() < matchedText.getText().length()) {
                matchedText.setStart(matchedText.getStart() + regexGroup.length());
                matchedText.setText(afterText);
                matchedText.setLength(afterText.length());
                break;
            }
        }
        return true;
    }

    @Override
    public List<MatchedText> recognize(String text, int addPosition, final RecognizeOptions recognizeOptions) {
        LinkedList<MatchedText> rtn = new LinkedList<>();
        // With no config, or a config-file label mode, a field-name lookup that has a keyword and
        // text "Password" must find that keyword in keywordSet, ignoring case, or it gets an empty
        // list.
        if (recognizeOptions.config == null || recognizeOptions.config.getLabelConfigModeEnum() == LabelConfigModeEnum.LabeleFromConfigFile) {
            if (recognizeOptions.recognizedWay == DataReconizedWay.FIELD_NAME_DATA && recognizeOptions.keyword != null && "Password".equals(recognizeOptions.text)) {
                if (recognizeOptions.keywordSet != null) {
                    boolean isFit = false;
                    Iterator<String> itor = recognizeOptions.keywordSet.iterator();
                    while (itor.hasNext()) {
                        String keyword = itor.next();
                        if (recognizeOptions.keyword.toLowerCase().equalsIgnoreCase(keyword.toLowerCase())) {
                            isFit = true;
                            break;
                        }
                    }
                    if (!isFit) {
                        return rtn;
                    }
                }
            }
        }
        if (recognizeOptions.recognizedWay == DataReconizedWay.FIELD_NAME_DATA) {
            List<MatchedText> rst = super.recognize(text, addPosition, recognizeOptions);
            if (ListUtil.isNotEmpty(rst)) {
                rst.removeIf(matchedText -> !checkAfterRegex(matchedText, text));
            }
            return rst;
        } else if ("Password".equals(recognizeOptions.text) && recognizeOptions.keywordSet != null && recognizeOptions.recognizedWay == DataReconizedWay.TEXT_DATA) {
            String matchedKeyword = null;
            Iterator<String> itor = recognizeOptions.keywordSet.iterator();
            while (itor.hasNext()) {
                String keyword = itor.next();
                // The first keyword from the set's iterator that is shorter than the segment and
                // appears in it, ignoring case, is chosen.
                if (text.length() > keyword.length() && text.toLowerCase().indexOf(keyword.toLowerCase()) != -1) {
                    matchedKeyword = keyword;
                    break;
                }
            }
            if (matchedKeyword == null) {
                return rtn;
            }
            // Removing the keyword must leave at least four characters. Matches are then filtered
            // with the keyword, not the segment, as source.
            String remainingText = text.replaceAll(matchedKeyword, "");
            if (StringUtil.isEmpty(remainingText) || remainingText.length() < 4) {
                return rtn;
            }
            List<MatchedText> rst = super.recognize(text, addPosition, recognizeOptions);
            if (ListUtil.isNotEmpty(rst)) {
                String source = matchedKeyword;
                rst.removeIf(matchedText -> !checkAfterRegex(matchedText, source));
            }
            return rst;
        }
        // Any other recognizedWay, or text mode without "Password" or a keyword set, yields an
        // empty list.
        return rtn;
    }
}
