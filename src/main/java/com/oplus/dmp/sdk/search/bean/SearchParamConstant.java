package com.oplus.dmp.sdk.search.bean;

/**
 * 检索参数常量
 */
public class SearchParamConstant {
    /**
     * 无效的属性值
     */
    public static final String UNUSED = "__unused__";
}
