/*
 * Finds bank card numbers in a text segment by running the inherited regex recognition and then
 * narrowing its results. recognize skips segments shorter than 13 characters. It then keeps only
 * matches that pass the isLuhnValid check. Finally, if the config carries a recognize callback, it
 * keeps only the matches that callback accepts for the match and the whole segment. The config is
 * read through getRecognizedConfig from the superclass, so it must be set before recognize runs.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;
import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.util.ListUtil;
import com.oplus.omes.pcc.ssdk.util.PatternUtil;
import com.oplus.omes.pcc.ssdk.util.RecognizedDataUtil;
import com.oplus.omes.pcc.ssdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡号识别
 */
public class BankCardRegexRecognizer extends WrapRegexRecognizer {

    public BankCardRegexRecognizer() {
    }

    public BankCardRegexRecognizer(RecognizedConfig recognizedConfig) {
        super(recognizedConfig);
    }

    @Override
    public boolean checkAfterRegex(MatchedText matchedText, String source) {
        // Whitespace is stripped first, so a number written as spaced digit groups is checked as
        // one digit run.
        if (RecognizedDataUtil.isLuhnValid(matchedText.getText().replaceAll("[\\s]", ""))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkBeforeRegex(String text, final RecognizeOptions recognizeOptions) {
        if (text.length() >= 13) {
            return true;
        }
        return false;
    }

    @Override
    public List<MatchedText> recognize(String text, int addPosition, final RecognizeOptions recognizeOptions) {
        // 文本长度小于13时不识别
        if (!checkBeforeRegex(text, recognizeOptions)) {
            return new ArrayList<>(0);
        }
        List<MatchedText> rst = super.recognize(text, addPosition, recognizeOptions);
        if (ListUtil.isNotEmpty(rst)) {
            rst.removeIf(matchedText -> !checkAfterRegex(matchedText, text));
        } else {
            // With no regex results, a segment that has no numeric part returns a new empty list;
            // otherwise the superclass result is returned unchanged.
            String data = PatternUtil.extractSegment(text, SegmentEnum.NUMBER);
            if (StringUtil.isEmpty(data)) {
                return new ArrayList<>(0);
            }
        }
        if (ListUtil.isNotEmpty(rst) && getRecognizedConfig().getRecognizeParam().getRecognizeCallback() != null) {
            rst.removeIf(
                    matchedText -> !getRecognizedConfig().getRecognizeParam().getRecognizeCallback().recognizeCallback(matchedText, text));
        }
        return rst;
    }
}
