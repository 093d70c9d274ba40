/*
 * Recognizes Chinese degree text by running the inherited regex only when PatternUtil extracts a
 * non-empty SegmentEnum.CN segment from the text. Every resulting match is kept, because the
 * post-check always passes.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex.degree;

import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;
import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.recognize.regex.WrapRegexRecognizer;
import com.oplus.omes.pcc.ssdk.util.PatternUtil;
import com.oplus.omes.pcc.ssdk.util.StringUtil;

/**
 * 中文度数识别
 */
public class CnDegreeRegexRecognizer extends WrapRegexRecognizer {

    public CnDegreeRegexRecognizer(RecognizedConfig recognizedConfig) {
        super(recognizedConfig);
    }

    /**
     * 前检测
     *
     * @param originText 原始字符串
     * @param options    识别的附加信息
     * @return 默认存在true
     */
    @Override
    public boolean checkBeforeRegex(String originText, RecognizeOptions options) {
        // An empty or absent extracted segment means no such characters are present, so recognize
        // returns an empty list before any matching.
        String segmentDigital = PatternUtil.extractSegment(originText, SegmentEnum.CN);
        return !StringUtil.isEmpty(segmentDigital);
    }

    /**
     * 后检测
     *
     * @param matchedText 匹配的字符串
     * @param originText  原始字符串
     * @return 默认存在true
     */
    @Override
    public boolean checkAfterRegex(MatchedText matchedText, String originText) {
        return true;
    }
}
