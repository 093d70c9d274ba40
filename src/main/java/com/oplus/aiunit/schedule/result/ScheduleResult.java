/*
 * Holds a parsed schedule result in three public mutable fields: entity list, schedule list and
 * query text. Each field can be read or assigned directly or through its getter and setter.
 * ScheduleOutputSlot.getResult builds one with the no-argument constructor and fills it through
 * the setters.
 */
package com.oplus.aiunit.schedule.result;

import java.util.List;

/**
 * 解析本AI能力输入后返回的实体，主要包括三大结构：schedule、entity、query
 * schedule：时间规划实体
 * entity：schedule所引用的时间或地点，关联schedule实体中的slots
 * query：用户的原始输入内容
 * "data": {
 *     "entities": [{
 *         "CITY": "北京"
 *     }],
 *     "schedule": [
 *      [
 *         {
 *         "name": "calendar_modify",
 *         "startTime": "20250312T184300J+0800",
 *         "task": "定位",
 *         "slots": [
 *           {
 *             "name": "NUM",
 *             "value": "0"
 *             }
 *           ]
 *           }
 *         ]
 *       }
 *     ],
 *     "query": "日程取消取消当前"
 * }
 */
public final class ScheduleResult {
    /**
     * Null until set; getResult always sets it to a list, which may be empty.
     */
    public List<ScheduleEntity> entityList;
    public List<Schedule> scheduleList;
    /**
     * getResult fills this with optString, so it is an empty string rather than null when the
     * payload has no query.
     */
    public String query;

    public final List<ScheduleEntity> getEntityList() {
        return entityList;
    }

    public final String getQuery() {
        return query;
    }

    public final List<Schedule> getScheduleList() {
        return scheduleList;
    }

    public final void setEntityList(List<ScheduleEntity> entityList) {
        this.entityList = entityList;
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    public final void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    @Override public String toString() {
        return "ScheduleResult(entityList: " + entityList + ", query: " + query + ")";
    }
}
