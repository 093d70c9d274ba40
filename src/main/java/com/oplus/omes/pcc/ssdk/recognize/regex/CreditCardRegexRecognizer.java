/*
 * Finds credit card numbers in a text segment with the same steps as bank card detection. It runs
 * the inherited regex recognition, applies a 13-character minimum, keeps matches whose
 * whitespace-stripped text passes isLuhnValid, and then applies the optional callback filter from
 * the config. Each filter removes entries from the superclass result list in place, so that list
 * must be modifiable.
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
 * 信用卡号识别
 */
public class CreditCardRegexRecognizer extends WrapRegexRecognizer {

    public CreditCardRegexRecognizer() {
    }

    public CreditCardRegexRecognizer(RecognizedConfig recognizedConfig) {
        super(recognizedConfig);
    }

    @Override
    public boolean checkAfterRegex(MatchedText matchedText, String source) {
        if (RecognizedDataUtil.isLuhnValid(matchedText.getText().replaceAll("[\\s]", ""))) {
            return true;
        }
        return false;
    }

    @Override
    public boolean checkBeforeRegex(String text, final RecognizeOptions recognizeOptions) {
        // Thirteen characters is the gate: a 12-character segment gets a new empty list from
        // recognize before any regex work.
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
            // An empty regex result ends early with a new empty list when the segment has no
            // numeric part; otherwise that superclass result is returned as is.
            String data = PatternUtil.extractSegment(text, SegmentEnum.NUMBER);
            if (StringUtil.isEmpty(data)) {
                return new ArrayList<>(0);
            }
        }
        if (ListUtil.isNotEmpty(rst) && getRecognizedConfig().getRecognizeParam().getRecognizeCallback() != null) {
            rst.removeIf(matchedText -> !getRecognizedConfig().getRecognizeParam().getRecognizeCallback().recognizeCallback(matchedText, text));
        }
        return rst;
    }
}
