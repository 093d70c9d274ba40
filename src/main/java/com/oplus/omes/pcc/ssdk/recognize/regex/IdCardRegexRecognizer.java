/*
 * Accepts every regex match unchanged as an identity card number, but only scans segments of at
 * least 18 characters.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;

/**
 * 身份证识别
 */
public class IdCardRegexRecognizer extends WrapRegexRecognizer {

    public IdCardRegexRecognizer() {
    }

    public IdCardRegexRecognizer(RecognizedConfig recognizedConfig) {
        super(recognizedConfig);
    }

    @Override
    public boolean checkAfterRegex(MatchedText matchedText, String source) {
        return true;
    }

    @Override
    public boolean checkBeforeRegex(String text, final RecognizeOptions recognizeOptions) {
        // A 17-character segment returns false here before any regex work.
        if (text.length() >= 18) {
            return true;
        }
        return false;
    }
}
