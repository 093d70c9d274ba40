/*
 * Wraps the inherited regex recognition in filtering stages. A whole-text pre-check first decides
 * whether to search at all. Each match must then pass a subclass post-check and, when one is
 * configured, the recognize callback. Subclasses supply only the two checks, and the matching
 * itself stays in the parent.
 */
package com.oplus.omes.pcc.ssdk.recognize.regex;

import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 泛正则识别引擎 wrap regex recognizer
 */
public abstract class WrapRegexRecognizer extends AbstractRegexRecognizer {

    public WrapRegexRecognizer() {
        super();
    }

    public WrapRegexRecognizer(RecognizedConfig recognizedConfig) {
        super(recognizedConfig);
    }

    /**
     * 前检测
     *
     * @param originText 原始字符串
     * @param options 识别的附加信息
     * @return 默认存在true
     */
    public abstract boolean checkBeforeRegex(String originText,RecognizeOptions options);

    /**
     * 后检测
     *
     * @param matchedText 匹配的字符串
     * @param originText 原始字符串
     * @return 默认存在true
     */
    public abstract boolean checkAfterRegex(MatchedText matchedText,String originText);


    @Override
    public List<MatchedText> recognize(String content, int startIdx,RecognizeOptions options) {
        // When the pre-check fails, a new empty list is returned without running the regex.
        if (!checkBeforeRegex(content,options)) {
          return new ArrayList<>(0);
        }
        List<MatchedText> matchedList = super.recognize(content, startIdx,options);
        // The post-check runs before the callback, so the callback sees only the matches the
        // subclass kept; removeIf needs the parent's returned list to be modifiable.
        if (ListUtil.isNotEmpty(matchedList)){
            matchedList.removeIf(matchedText->!checkAfterRegex(matchedText,content));
        }

        if (ListUtil.isNotEmpty(matchedList)){
            // The callback is optional, and a false answer from it drops that match.
            if (getRecognizedConfig().getRecognizeParam().getRecognizeCallback() != null) {
                matchedList.removeIf(matchedText->!getRecognizedConfig().getRecognizeParam().getRecognizeCallback().recognizeCallback(matchedText,content));
            }
        }
        return matchedList;
    }



    @Override
    public void setRecognizedConfig(RecognizedConfig recognizedConfig) {
        super.setRecognizedConfig(recognizedConfig);
    }
}
