/*
 * Contract for a sensitive-data recognizer. Text or column data goes in through the recognize
 * overloads, and matches come back as MatchedText lists or a ColumnDataMatchedText. Label
 * recognition engines are added and updated from a RecognizedConfig and deleted by label id.
 * Custom recognizers are registered by algorithm id with a target SensitiveTypeEnum and a
 * SegmentEnum for splitting.
 */
package com.oplus.omes.pcc.ssdk.core;

import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;
import com.oplus.omes.pcc.ssdk.constant.SensitiveTypeEnum;
import com.oplus.omes.pcc.ssdk.constant.TokenierSelectEnum;
import com.oplus.omes.pcc.ssdk.entity.ColumnData;
import com.oplus.omes.pcc.ssdk.entity.ColumnDataMatchedText;
import com.oplus.omes.pcc.ssdk.entity.MatchedText;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

public interface IRecognizedManager {

    public List<MatchedText> recognize(String content);

    public List<MatchedText> recognize(String content, TokenierSelectEnum tokenizerType);

    public List<MatchedText> recognize(String content, HashMap<String, HashSet<String>> allKeywords,
            HashMap<String, HashSet<String>> writeKeywords);

    public ColumnDataMatchedText recognize(ColumnData columnData);

    public ColumnDataMatchedText recognizeColumnData(ColumnData columnData);

    public boolean configCustomDefineRecognizer(String algId, String customKeywordContent, SensitiveTypeEnum aimType,
            SegmentEnum segmentation);

    /**
     * Returns only a yes or no answer, not the matches that the recognize overloads list.
     */
    public boolean containSensitiveData(String content);

    // 日志开关控制
    public void configLogSwitch(boolean logEnabled);

    // 日志等级设置
    public void setLog(Level loglevel);

    public void addLabelRecognizedEngine(RecognizedConfig recognizedConfig);

    public void deleteLabelRecognizedEngine(String labelId);

    public void updateLabelRecognizedEngine(RecognizedConfig recognizedConfig);
}
