package com.qualevel.statistic.bean;


/**
 * 事件的统计分类
 */
public class EventCategory {

    /**
     * 业务分类
     */
    public final static String STATISTICS_CATEGORY_ID_BUSINESS = "2015101";
    /**
     * 点击分类
     */
    public final static String STATISTICS_CATEGORY_ID_CLICK = "2015102";
    /**
     * 用户打开APP分类
     */
    public final static String STATISTICS_CATEGORY_ID_OPENER = "2015104";

}
