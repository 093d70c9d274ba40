/*
 * Turns the raw JSON text held by the base output slot into a ScheduleResult. getJsonResult
 * unwraps the payload from the outer object, and getResult parses that payload into entity,
 * schedule and query parts. Per-item parsing is delegated to the fromJsonObject factories of
 * ScheduleEntityItem and ScheduleItem, and items for which they return null are skipped. Malformed
 * JSON makes either method return null instead of throwing.
 */
package com.oplus.aiunit.schedule.slot;

import kotlin.jvm.internal.Intrinsics;
import com.oplus.aiunit.core.base.AiContext;
import com.oplus.aiunit.core.base.OutputSlot;
import com.oplus.aiunit.schedule.result.Schedule;
import com.oplus.aiunit.schedule.result.ScheduleEntity;
import com.oplus.aiunit.schedule.result.ScheduleEntityItem;
import com.oplus.aiunit.schedule.result.ScheduleItem;
import com.oplus.aiunit.schedule.result.ScheduleResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScheduleOutputSlot extends OutputSlot {

    public ScheduleOutputSlot(AiContext aiContext) {
        super(aiContext);
        // Java requires the superclass constructor to run first, so this null check only happens
        // after the superclass has already received the argument.
        Intrinsics.checkNotNullParameter(aiContext, "aiContext");
    }

    /**
     * 从原始结果中取出 processedResult，缺失时回退到 data。
     */
    @Override
    public String getJsonResult() {
        String jsonStr = super.getJsonResult();
        if (jsonStr == null) return null;
        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            json = null;
        }
        if (json == null) return null;
        String valueStr;
        try {
            // A missing or unreadable processedResult falls through to data; if neither can be
            // read, the method returns null.
            valueStr = json.getString("processedResult");
        } catch (JSONException e) {
            try {
                valueStr = json.getString("data");
            } catch (JSONException ignored) {
                valueStr = null;
            }
        }
        return valueStr;
    }

    public final ScheduleResult getResult() {

        String valueStr = this.getJsonResult();
        // An empty payload is treated the same as a missing one.
        if (valueStr == null || valueStr.length() == 0) return null;

        JSONObject json;
        try {
            json = new JSONObject(valueStr);
        } catch (JSONException e) {
            json = null;
        }
        if (json == null) return null;

        try {
            // optJSONArray gives null when the key is absent or is not an array, which leaves an
            // empty entity list.
            JSONArray entities = json.optJSONArray("entities");
            List<ScheduleEntity> entityList = new ArrayList<ScheduleEntity>();
            if (entities != null) {
                for (int i = 0, count = entities.length(); i < count; i++) {
                    // A non-object element throws here, and the outer catch turns that into a null
                    // result for the whole call.
                    JSONObject entityItem = entities.getJSONObject(i);
                    List<ScheduleEntityItem> entityItemList = new ArrayList<ScheduleEntityItem>();
                    ScheduleEntityItem scheduleEntityItem = ScheduleEntityItem.Companion.fromJsonObject(entityItem);
                    if (scheduleEntityItem == null) {
                        // When the element is not itself an item, each member value is tried as an
                        // item. For example, {"CITY": "北京"} makes getJSONObject throw on the
                        // string, so that key adds nothing.
                        Iterator<String> iterKeys = entityItem.keys();
                        while (iterKeys.hasNext()) {
                            try {
                                JSONObject singleEntityItem = entityItem.getJSONObject(iterKeys.next());
                                ScheduleEntityItem singleEntityItemKv = ScheduleEntityItem.Companion.fromJsonObject(singleEntityItem);
                                if (singleEntityItemKv != null) {
                                    entityItemList.add(singleEntityItemKv);
                                }
                            } catch (JSONException ignored) {
                            }
                        }
                    } else {
                        entityItemList.add(scheduleEntityItem);
                    }
                    // An entity is added even when it has no items, so entityList has one entry
                    // per element of entities.
                    ScheduleEntity entity = new ScheduleEntity(entityItemList);
                    entityList.add(entity);
                }
            }

            JSONArray schedules = json.optJSONArray("schedule");
            List<Schedule> scheduleList = new ArrayList<Schedule>();
            if (schedules != null) {
                for (int i = 0, count = schedules.length(); i < count; i++) {
                    // Elements that are not arrays are skipped, so scheduleList can be shorter
                    // than schedules.
                    JSONArray scheduleArray = schedules.optJSONArray(i);
                    if (scheduleArray == null) {
                        continue;
                    }
                    List<ScheduleItem> scheduleItemList = new ArrayList<ScheduleItem>();
                    for (int j = 0, count2 = scheduleArray.length(); j < count2; j++) {
                        // Unlike entity keys, a non-object item here is not skipped; its exception
                        // discards the whole result.
                        JSONObject scheduleItem = scheduleArray.getJSONObject(j);
                        ScheduleItem item = ScheduleItem.Companion.fromJsonObject(scheduleItem);
                        if (item != null) {
                            scheduleItemList.add(item);
                        }
                    }
                    Schedule schedule = new Schedule(scheduleItemList);
                    scheduleList.add(schedule);
                }
            }

            String queryResult = json.optString("query");
            ScheduleResult scheduleResult = new ScheduleResult();
            scheduleResult.setEntityList(entityList);
            scheduleResult.setScheduleList(scheduleList);
            scheduleResult.setQuery(queryResult);

            return scheduleResult;
        } catch (Exception exception) {
            return null;
        }
    }
}
