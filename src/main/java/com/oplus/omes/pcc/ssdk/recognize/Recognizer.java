package com.oplus.omes.pcc.ssdk.recognize;

import com.oplus.omes.pcc.ssdk.constant.RecognizerDataTypeEnum;
import com.oplus.omes.pcc.ssdk.core.RecognizeOptions;

import java.util.List;

/**
 * 识别类接口
 *
 */
public interface Recognizer {

    /**
     * 获取数据类型
     * 默认是: DATA
     * @return 数据类型
     */
    default RecognizerDataTypeEnum getType() {
        // Plain data recognizers inherit DATA. FieldNameRecognizer overrides it with
        // FIELD_AND_DATA.
        return RecognizerDataTypeEnum.DATA;
    }

    /**
     * 预判断
     *
     * @param  text
     *            源字符串
     * @return true 成功, false 失败
     */
    boolean matched(String text);

    /**
     * 识别敏感信息方法.
     *
     * @param text
     *            源字符串
     * @param addPosition
     *            当前段落在整段文本中的位置偏移
     * @return 匹配到的数据对象列表
     */
    List recognize(String text, int addPosition, final RecognizeOptions recognizeOptions);

}
