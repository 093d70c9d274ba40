/*
 * Keeps regex-found email addresses only when they end in .com or .com.cn. One fixed domain is
 * excluded from matches, and inputs containing a fixed marker are skipped. checkAfterRegex may
 * shorten a match in place before the suffix test, so a kept match can differ from the raw regex
 * text.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;

/**
 * 邮箱识别
 */
public class EmailRegexRecognizer extends WrapRegexRecognizer {

    public EmailRegexRecognizer() {
    }

    public EmailRegexRecognizer(RecognizedConfig recognizedConfig) {
        super(recognizedConfig);
    }

    @Override
    public boolean checkAfterRegex(MatchedText matchedText, String source) {
        if (matchedText.getText().toLowerCase().trim().contains("@corp.example")) {
            return false;
        }
        if (!matchedText.getText().toLowerCase().contains("@")) {
            return false;
        }
        if (!matchedText.getText().toLowerCase().contains(".")) {
            return false;
        }
        int index = matchedText.getText().toLowerCase().lastIndexOf(".");
        if (index == -1) {
            return false;
        }
        if (matchedText.getText().substring(index + 1).length() > 4) {
            //最后一个点之后超过4个字符时，截断为点之后3个字符
            matchedText.setText(matchedText.getText().substring(0, index + 4));
            matchedText.setEnd(matchedText.getStart() + index + 4);
            matchedText.setLength(matchedText.getText().length());
        }
        if (matchedText.getText().toLowerCase().trim().endsWith(".com.cn")) {
            return true;
        }
        return matchedText.getText().toLowerCase().trim().endsWith(".com");
    }

    @Override
    public boolean checkBeforeRegex(String input, final RecognizeOptions recognizeOptions) {
        // A null or empty input is rejected before any regex work.
        if (input != null && input.length() > 0) {
            if (input.contains("@noemail")) {
                return false;
            }
            return true;
        }
        return false;
    }
}
