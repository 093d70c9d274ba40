/*
 * Filter whose params are an org.json object holding filterPercent and filterOnlyDefaultRecall.
 * The one-argument constructor sets the flag to true.
 */
package com.oplus.dmp.sdk.search.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据命中关键字的占比信息过滤文档
 *
 * @param filterOnlyDefaultRecall 是否只对默认关键字搜索结果生效，默认为true，
 * <br>-----若值为true，则只对默认关键字的搜索结果进行百分比过滤
 * <br>-----若值为false，则对全部的搜索结果进行百分比过滤
 * @param filterPercent 对百分比小于阈值的文件进行过滤
 *
 * @throws JSONException 当JSON构造失败时
 *
 * */
public final class HitTermNumberFilter extends Filter {
    /**
     * put rejects a NaN or infinite percent with JSONException, so construction fails for such
     * values.
     */
    public HitTermNumberFilter(double filterPercent,boolean filterOnlyDefaultRecall) throws JSONException {
        JSONObject paramsJsonObject = new JSONObject();

        paramsJsonObject.put("filterOnlyDefaultRecall",filterOnlyDefaultRecall);
        paramsJsonObject.put("filterPercent",filterPercent);

        // For example, 0.5 with the one-argument constructor stores a JSON string holding
        // filterOnlyDefaultRecall true and filterPercent 0.5.
        setParams(paramsJsonObject.toString());
    }

    public HitTermNumberFilter(double percent) throws JSONException {
        this(percent,true);
    }
}
