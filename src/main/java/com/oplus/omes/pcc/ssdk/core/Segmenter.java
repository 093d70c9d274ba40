package com.oplus.omes.pcc.ssdk.core;

import com.oplus.omes.pcc.ssdk.entity.SegmentInfo;

/**
 * 文本分段器
 */
public interface Segmenter {
    /**
     * <p>文本分段是否还有下一段</p>
     *
     * @return  是否还有下一段
     */
    boolean hasNext();

    /**
     * <p>获取文本段</p>
     *
     * @return  文本分段信息
     */
    SegmentInfo next();
}
