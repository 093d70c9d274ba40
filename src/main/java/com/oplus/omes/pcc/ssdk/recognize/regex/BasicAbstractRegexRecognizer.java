/*
 * Filters lists of regex matches in place against a recognition config. checkDataType drops
 * entries that fail the config's data-type constraints, and fieldValueFilter hands the list to a
 * removal helper.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.util.RecognizedDataUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 抽象类: 正则识别结果过滤
 *
 */
public abstract class BasicAbstractRegexRecognizer {

    /**
     * 敏感信息过滤器
     */
    public void checkDataType(List<MatchedText> matchedTextList, RecognizedConfig recognizedConfig) {
        if (recognizedConfig == null) {
            return;
        }
        // A null config, a null list or an empty list leaves the list untouched; removal goes
        // through the iterator, so the list must support remove.
        if (matchedTextList == null || matchedTextList.size() < 1) {
            return;
        }
        Iterator<MatchedText> itor = matchedTextList.iterator();
        while (itor.hasNext()) {
            MatchedText matchedText = itor.next();
            if (!RecognizedDataUtil.matchesDataConstraints(matchedText, recognizedConfig.getRecognizeParam().getDataType(),
                    recognizedConfig.getRecognizeParam().getDataConstraintsRelation())) {
                itor.remove();
            }
        }
    }

    /**
     * 敏感信息过滤器
     */
    public boolean fieldValueFilter(List<MatchedText> matchedTextList, RecognizedConfig recognizedConfig) {
        if (matchedTextList != null && matchedTextList.size() >= 1) {
            RecognizedDataUtil.removeDirectorFiltered(matchedTextList, recognizedConfig);
        }
        // Returns true in every case, whether or not anything was removed.
        return true;
    }
}
