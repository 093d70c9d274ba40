/*
 * Recognizes degree text written in letters, running the inherited regex only when PatternUtil
 * extracts a non-empty SegmentEnum.LETTER segment from the text. Every match it returns is kept,
 * because the post-check always answers true.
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
 * 罗马字母度数识别
 */
public class LetterDegreeRegexRecognizer extends WrapRegexRecognizer {
    public LetterDegreeRegexRecognizer(RecognizedConfig recognizedConfig) {
        super(recognizedConfig);
    }

    /**
     * 前检测
     *
     * @param originText 原始字符串
     * @param options    识别的附加信息
     * @return true存在原始字符串里面有罗马字母，false不存在罗马字母
     */
    @Override
    public boolean checkBeforeRegex(String originText, RecognizeOptions options) {
        // Only the presence of the segment matters: the extracted text itself is discarded, and an
        // empty result skips matching entirely.
        String segmentDigital = PatternUtil.extractSegment(originText, SegmentEnum.LETTER);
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
        // There is no per-match filtering here, so the optional recognize callback in the parent
        // is the only later filter.
        return true;
    }
}
