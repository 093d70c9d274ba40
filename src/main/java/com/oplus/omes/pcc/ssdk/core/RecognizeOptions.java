package com.oplus.omes.pcc.ssdk.core;

import com.oplus.omes.pcc.ssdk.constant.DataReconizedWay;
import com.oplus.omes.pcc.ssdk.constant.SegmentEnum;
import com.oplus.omes.pcc.ssdk.entity.RecognizedConfig;
import com.oplus.omes.pcc.ssdk.recognize.Recognizer;

import java.util.HashSet;

/**
 * 识别参数
 */
public final class RecognizeOptions {
    /**
     * 字段分词类型.
     */
    public SegmentEnum segmentType;
    /**
     * 识别配置.
     */
    public RecognizedConfig config = null;

    /**
     * 识别消息.
     */
    public String text;

    /**
     * 文字起始位置.
     */
    public int start;

    /**
     * 识别方法.
     */
    public Recognizer recognizer;

    /**
     * 识别消息的方式.
     */
    public DataReconizedWay recognizedWay = DataReconizedWay.TEXT_DATA;

    /**
     * 识别关键字集合.
     */
    public HashSet keywordSet = null;

    /**
     * 识别关键字.
     */
    public String keyword = null;
}
