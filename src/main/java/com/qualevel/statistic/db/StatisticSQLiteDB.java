/*
 * Stores statistics events in SQLite and keeps per-event counters behind a lazily created
 * singleton. The constructor opens two writable handles, eventDB for t_statistic_event and
 * eventCountDB for t_statistic_event_count, and each method works through one of them. Events are
 * added one at a time with detail encrypted, read back oldest first by label with detail
 * decrypted, counted, and deleted oldest first by label or sysid. Rows are read by fixed column
 * positions, so the table layout has to match the indexes used in getEvents, getEventIdCount and
 * getEventIddCount.
 */
package com.qualevel.statistic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qualevel.statistic.StatisticLog;
import com.qualevel.statistic.bean.EventIdCount;
import com.qualevel.statistic.bean.StatisticsEventBean;
import com.qualevel.statistic.util.SecurityKeysHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库层,单例模式
 */
public class StatisticSQLiteDB {

    private static String			TAG	         = "StatisticSQLiteDB";
    /**
     * 数据库当前的版本
     */
    public static final int			VERSION      = 6;

    /**
     * 数据库名称
     */
    public static final String		DB_NAME      = "SQLite_statistic_event.db";

    /**
     * Handle for t_statistic_event, opened once in the constructor; no method here closes it.
     */
    private SQLiteDatabase			eventDB;
    /**
     * Handle for t_statistic_event_count, used only by the counter methods.
     */
    private SQLiteDatabase			eventCountDB;

    private static StatisticSQLiteDB	sqliteDB;

    /**
     * 根据事件的label，统计有多少条事件信息
     */
    public int getEventsSize(String label) {
        // Starts at 0, which is also what is returned when the query or read throws, since the
        // catch swallows every Throwable.
        int size = 0;
        Cursor cursor = null;
        try {
            String[] columens = new String[]{"count(*)"};
            String[] selectionArgs = new String[]{label};
            cursor = eventDB.query("t_statistic_event", columens, "label = ?", selectionArgs, null, null, null,//
                    null);
            // count(*) with no grouping yields exactly one row, so moving to the first row is
            // enough.
            cursor.moveToFirst();
            size = cursor.getInt(0);
        } catch (Throwable e) {
            // Ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * 统计所有事件的条数
     */
    public int getEventsSize() {
        // Unlike the label overload, nothing here catches exceptions, so a failed query propagates
        // and the cursor stays open.
        String[] columens = new String[]{"count(*)"};
        Cursor cursor = eventDB.query("t_statistic_event", columens, null, null, null, null, null, null);
        cursor.moveToFirst();
        int size = cursor.getInt(0);
        cursor.close();
        return size;
    }

    /**
     * 将构造方法私有化
     */
    private StatisticSQLiteDB(Context context) {
        DBOpenHelper dbHelper = new DBOpenHelper(context, DB_NAME, null, VERSION);
        EventCountDBOpenHelper dbHelper2 = new EventCountDBOpenHelper(context, DB_NAME, null, VERSION);
        eventDB = dbHelper.getWritableDatabase();
        eventCountDB = dbHelper2.getWritableDatabase();
    }

    /**
     * 获取StatisticSQLiteDB的实例
     *
     * @param context 上下文
     */
    public synchronized static StatisticSQLiteDB getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance
        // whatever context they pass. Being synchronized keeps two threads from both constructing
        // it.
        if (sqliteDB == null) {
            sqliteDB = new StatisticSQLiteDB(context);
        }
        return sqliteDB;
    }

    /**
     * 将事件保存到数据库中
     */
    public void addEvent(StatisticsEventBean eventBean) {
        ContentValues values = new ContentValues();
        values.put("ssid", eventBean.getSsid());
        values.put("bssid", eventBean.getBssid());
        values.put("lat", eventBean.getLat());
        values.put("lng", eventBean.getLng());
        values.put("lbs", eventBean.getLbs());
        values.put("chan", eventBean.getChan());
        values.put("schan", eventBean.getSchan());
        values.put("ctype", eventBean.getCtype());
        values.put("cver", eventBean.getCver());
        values.put("appver", eventBean.getAppver());
        values.put("sysid", eventBean.getSysid());
        values.put("eventid", eventBean.getEventid());
        values.put("clttime", eventBean.getClttime());
        values.put("uid", eventBean.getUid());
        values.put("ssoid", eventBean.getSsoid());
        String detail = eventBean.getDetail();
        // Null or empty detail is left out of the insert, so that column gets no value from this
        // method; non-empty detail is stored only in encrypted form.
        if (!TextUtils.isEmpty(detail)) {
            detail = SecurityKeysHelper.encrypt(detail);//加密，将事件细节加密
            values.put("detail", detail);
        }

        values.put("region", eventBean.getRegion());
        values.put("countrycode", eventBean.getCountryCode());
        values.put("label", eventBean.getLabel());
        // insert signals failure by returning -1 rather than throwing, and that result is not
        // passed back to the caller.
        eventDB.insert("t_statistic_event", null, values);
    }

    /**
     * 清空数据库
     */
    public boolean clearAllEvents() {
        // Removes every row of t_statistic_event whatever its label; the counter table is
        // untouched and true is returned unconditionally.
        eventDB.execSQL("delete from t_statistic_event");
        return true;
    }

    /**
     * 根据事件的label，删除最早的limitSize条数据
     *
     * @param label
     * @param limitSize
     */
    public boolean clearEvents(String label, int limitSize) {

        // Deletes the limitSize rows with the smallest ids for this label, which are the earliest
        // inserted. With 120 rows labelled a and limitSize 50, the 50 lowest ids go and 70 remain.
        // In SQLite a negative LIMIT means no limit, so every row of the label would be removed.
        String sql = "delete from t_statistic_event where id in " +//
                "(select id from t_statistic_event where label = ? order by id asc limit " + limitSize + ")";
        eventDB.execSQL(sql, new Object[]{label});
        return true;
    }

    /**
     * 根据sysid，删除最早的limitSize条数据
     *
     * @param type
     * @param limitSize
     */
    public boolean clearEvents2(String type, int limitSize) {

        // Same oldest-first delete as clearEvents, but filtering on sysid instead of label, so it
        // can remove rows across several labels.
        String sql = "delete from t_statistic_event where id in " +//
                "(select id from t_statistic_event where sysid = ? order by id asc limit " + limitSize + ")";
        eventDB.execSQL(sql, new Object[]{type});

        return true;
    }

    /**
     * 对某个事件eventid的总数进行计数
     *
     * @param label
     * @param eventId
     */
    public void eventIdCountAdd(String label, String eventId) {
        // A result of -1 means no matching row or a failed query, and then nothing is written, so
        // only counters whose row already exists advance. A stored count of 4 becomes 5.
        long eventIdCount = getEventIdCount(label, eventId);

        if (eventIdCount >= 0) {
            ContentValues values = new ContentValues();
            values.put("count", eventIdCount + 1);
            String[] selectionArgs = new String[]{label, eventId};
            try {
                // The update matches on label and eventid, so only this label's row gets the new
                // value.
                eventCountDB.update("t_statistic_event_count", values, "label = ? and eventid = ?", selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询当前事件总数
     *
     * @param eventId
     */
    public long getEventIdCount(String label, String eventId) {
        Cursor cursor = null;
        // Returned unchanged when no row matches or the query throws.
        long count = -1;
        try {
            String[] selection = new String[]{label, eventId};
            cursor = eventCountDB.query("t_statistic_event_count", //
                    null, //
                    "label = ? and eventid = ?", //
                    selection, null, null, null, //
                    null);
            // If several rows share the label and eventid, count ends up holding the last row
            // read. Positions 0 and 1 are read but not used; the count comes from position 2.
            while (cursor.moveToNext()) {
                /**
                 * id long
                 */
                long id = cursor.getLong(0);
                /**
                 * eventId String
                 */
                String eventId1 = cursor.getString(1);
                /**
                 * count long
                 */
                count = cursor.getLong(2);
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 查询所有事件总数
     *
     * @param label
     */
    public List<EventIdCount> getEventIddCount(String label) {
        // On an exception the catch ends the loop, and the rows built so far are still returned.
        List<EventIdCount> eventIdCountList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] selection = new String[]{label};
            cursor = eventCountDB.query("t_statistic_event_count", //
                    null, //
                    "label = ?", //
                    selection, null, null, null, //
                    null);
            while (cursor.moveToNext()) {
                /**
                 * id long
                 */
                long id = cursor.getLong(0);
                /**
                 * eventId String
                 */
                String eventId = cursor.getString(1);
                /**
                 * count long
                 */
                long count = cursor.getLong(2);

                // Country code comes from position 3, so the counter table must keep id, eventid,
                // count and country code in that order.
                String countryCode = cursor.getString(3);

                EventIdCount eventIdCount = new EventIdCount();
                eventIdCount.setCountryCode(countryCode);
                eventIdCount.setEventId(eventId);
                eventIdCount.setCount(count);
                eventIdCountList.add(eventIdCount);
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventIdCountList;
    }

    /**
     * 根据个事件类型从数据库中获取相应的事件信息集合
     *
     * @param label
     * @param limitSize 根据sql的语句限定上传的事件的总数量
     */
    public List<StatisticsEventBean> getEvents(String label, String limitSize) {
        List<StatisticsEventBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] selection = new String[]{label};
            // limitSize is the SQL LIMIT text: 100 returns at most the 100 oldest rows of the
            // label, and null means no limit. Rows come back in ascending id order, so a later
            // clearEvents with the same label and count removes exactly these rows, provided
            // nothing else deleted rows of that label in between.
            cursor = eventDB.query("t_statistic_event", null, "label = ?", selection, null, null, "id asc", limitSize);
            // Columns are read by position 0 to 19 in the order id, ssid, bssid, lat, lng, lbs,
            // chan, schan, ctype, cver, appver, sysid, eventid, clttime, uid, ssoid, detail,
            // region, countrycode, label; any change to the table layout must be mirrored here.
            while (cursor.moveToNext()) {
                /**
                 * id long
                 */
                long id = cursor.getLong(0);
                /**
                 * ssid String
                 */
                String ssid = cursor.getString(1);
                /**
                 * bssid String
                 */
                String bssid = cursor.getString(2);
                /**
                 * latS String
                 */
                String latS = cursor.getString(3);
                /**
                 * lngS String
                 */
                String lngS = cursor.getString(4);
                /**
                 * lbs String
                 */
                String lbs = cursor.getString(5);
                /**
                 * chan String
                 */
                String chan = cursor.getString(6);
                /**
                 * schan String
                 */
                String schan = cursor.getString(7);
                /**
                 * ctype String
                 */
                String ctype = cursor.getString(8);
                /**
                 * cver String
                 */
                String cver = cursor.getString(9);
                /**
                 * appver String
                 */
                String appver = cursor.getString(10);
                /**
                 * sysid String
                 */
                String sysid = cursor.getString(11);
                /**
                 * eventId String
                 */
                String eventId = cursor.getString(12);
                /**
                 * clttimeL long
                 */
                long clttimeL = cursor.getLong(13);
                /**
                 * uid String
                 */
                String uid = cursor.getString(14);
                /**
                 * ssoid String
                 */
                String ssoid = cursor.getString(15);
                /**
                 * detail String
                 */
                String detail = cursor.getString(16);
                /**
                 * region String
                 */
                String region = cursor.getString(17);
                /**
                 * countryCode String
                 */
                String countryCode = cursor.getString(18);
                /**
                 * label String
                 */
                String label1 = cursor.getString(19);

                StatisticsEventBean eventBean = new StatisticsEventBean();
                eventBean.setId(id);
                eventBean.setSsid(ssid);
                eventBean.setBssid(bssid);
                eventBean.setLat(latS);
                eventBean.setLng(lngS);
                eventBean.setLbs(lbs);
                eventBean.setChan(chan);
                eventBean.setSchan(schan);
                eventBean.setCtype(ctype);
                eventBean.setCver(cver);
                eventBean.setAppver(appver);
                eventBean.setSysid(sysid);
                eventBean.setEventid(eventId);
                eventBean.setClttime(clttimeL);
                eventBean.setUid(uid);
                eventBean.setSsoid(ssoid);

                // Reverses the encryption done in addEvent, handing null to decrypt for rows
                // stored without detail; the logged length is 0 when the result is null.
                String detailTmp = SecurityKeysHelper.decrypt(detail);
                StatisticLog.ERROR("detailTmp length===" + (detailTmp == null ? 0 : detailTmp.length()));
                eventBean.setDetail(detailTmp);
                eventBean.setRegion(region);
                eventBean.setCountryCode(countryCode);
                eventBean.setLabel(label1);
                list.add(eventBean);
            }
        } catch (Throwable e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // After any Throwable the partly filled list is returned, never null.
        return list;
    }

    /**
     * Returns clttime of the row with the smallest id for the label, meaning the earliest
     * inserted, which is not necessarily the earliest client time.
     */
    public long getOlderEventTime(String label) {

        String limitSize = "1";
        Cursor cursor = null;
        try {
            String[] selection = new String[]{label};
            cursor = eventDB.query("t_statistic_event", null, "label = ?", selection, null, null, "id asc", limitSize);
            // With no matching row moveToFirst leaves the cursor before the first row and getLong
            // throws; the catch swallows it and the method falls through to return 0.
            cursor.moveToFirst();
            // 第13列为clttime
            return cursor.getLong(13);
        } catch (Throwable e) {
            // ignore
        } finally {
            // The finally block still closes the cursor after the value for the return above has
            // been read.
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }
}
