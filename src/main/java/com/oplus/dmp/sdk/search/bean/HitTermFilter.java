package com.oplus.dmp.sdk.search.bean;

import java.util.StringJoiner;

/**
 * 按命中关键字数量或占比过滤，请注意与{@link HitTermNumberFilter}区分
 *
 * @param minTerms 文件至少包含关键字的数量
 * @param maxTerms 文件最多包含关键字的数量
 * @param percent 文件至少命中关键字的百分比
 *
 * */
public final class HitTermFilter extends Filter {
    public HitTermFilter(int minTerms, int maxTerms, double percent) {
        // Order is percent, maxTerms, minTerms, the reverse of the arguments. For example (1, 5,
        // 0.5) gives "0.5,5,1".
        String params = new StringJoiner(",")
        .add(String.valueOf(percent))
        .add(String.valueOf(maxTerms))
        .add(String.valueOf(minTerms))
        .toString();
        setParams(params);
    }
}
