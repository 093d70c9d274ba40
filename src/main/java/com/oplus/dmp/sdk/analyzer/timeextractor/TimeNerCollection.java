/*
 * Gathers the results of one detector run: the original query, the working matched query that
 * detectors replace, and the recognised time entities. Detectors add entities through the
 * addTimeNerInfo overloads. Afterwards dealWith splits the matched query on the 0x1F character
 * into plain pieces and adds each entity's text as a time piece. It then sorts all pieces by where
 * they first occur in the original query.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor;

import android.text.TextUtils;
import android.util.Pair;

import com.oplus.dmp.sdk.common.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TimeNerCollection {
    private static final String TAG = TimeNerCollection.class.getSimpleName();
    /**
     * The ASCII unit separator control character; dealWith splits on it and then turns each one
     * into a space.
     */
    public static final char TIME_SPLIT_CHAR = 0x1F;
    public static final String TIME_SPLIT_SYMBOL = String.valueOf(TIME_SPLIT_CHAR);
    private final String mOriQuery;
    private final List<TimeEntity> mTimeNerInfos = new ArrayList<>();
    private String mMatchedQuery;//精简后的
    /**
     * Pairs of piece text and whether the piece is a time entity, filled only by dealWith.
     */
    private List<Pair<String, Boolean>> mExtractedQuery;//有序

    public void addTimeNerInfo(TimeNerInfo timeNerInfo) {
        Logger.d(TAG, "entry addTimeNerInfo=" + timeNerInfo.toString());
        // Infos with no year, month, day or hour range are dropped; the info's own text becomes
        // the piece text.
        if (timeNerInfo.isValid()) {
            mTimeNerInfos.add(new TimeEntity(timeNerInfo.getEntity(), timeNerInfo));
        } else {
            Logger.d(TAG, "timeNerInfo is invalid");
        }
    }

    public void addTimeNerInfo(TimeNerInfo startTimeNerInfo, TimeNerInfo endTimeNerInfo) {
        Logger.d(TAG,
                "entry addTimeNerInfo include startTimeNerInfo=" + startTimeNerInfo + " and endTimeNerInfo =" + endTimeNerInfo);
        // Added only if both ends are valid, and the piece text comes from the start info.
        if (startTimeNerInfo.isValid() && endTimeNerInfo.isValid()) {
            mTimeNerInfos.add(
                    new TimeEntity(startTimeNerInfo.getEntity(), startTimeNerInfo, endTimeNerInfo));
        }
        Logger.d(TAG, "valid of startTimeNerInfo is ：" + startTimeNerInfo.isValid()
                + "，valid of endTimeNerInfo is ：" + endTimeNerInfo.isValid());
    }

    public void addTimeNerInfo(String subStr, Calendar startCalendar, Calendar endCalendar) {
        Logger.d(TAG, "entry addTimeNerInfo");
        // The swap makes argument order irrelevant, so the stored start is never later than the
        // end.
        if (startCalendar.after(endCalendar)) {
            Logger.e(TAG, "startCalendar  is  after endCalendar");
            Calendar tmp = startCalendar;
            //交换
            startCalendar = endCalendar;
            endCalendar = tmp;
        }

        // Both ends share subStr as their text and get single-value ranges. For example, a start
        // with Calendar month index 2 and day 5 gives month range (3,3) and day range (5,5).
        TimeNerInfo startTimeNerInfo = new TimeNerInfo(subStr);
        int startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        int startMonth = startCalendar.get(Calendar.MONTH) + 1;
        int startYear = startCalendar.get(Calendar.YEAR);
        startTimeNerInfo.setDayRange(new Pair<>(startDay, startDay));
        startTimeNerInfo.setMonthRange(new Pair<>(startMonth, startMonth));
        startTimeNerInfo.setYearRange(new Pair<>(startYear, startYear));

        TimeNerInfo endTimeNerInfo = new TimeNerInfo(subStr);
        int endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        int endMonth = endCalendar.get(Calendar.MONTH) + 1;
        int endYear = endCalendar.get(Calendar.YEAR);
        endTimeNerInfo.setDayRange(new Pair<>(endDay, endDay));
        endTimeNerInfo.setMonthRange(new Pair<>(endMonth, endMonth));
        endTimeNerInfo.setYearRange(new Pair<>(endYear, endYear));

        Logger.e(TAG, "startCalendar，startYear：" + startYear + ",startMonth:" + startMonth
                + ",startDay:" + startDay + "endCalendar，endYear：" + endYear
                + ",endMonth:" + endMonth + ",endDay:" + endDay);

        addTimeNerInfo(startTimeNerInfo, endTimeNerInfo);
    }

    /**
     * The matched query starts equal to the original; the extracted list stays empty until
     * dealWith runs.
     */
    public TimeNerCollection(String oriQuery) {
        mOriQuery = oriQuery;
        mMatchedQuery = oriQuery;
        mExtractedQuery = new ArrayList<>();
    }

    public void dealWith() {
        mExtractedQuery.clear();
        // A null matched query throws here. split never returns null; it drops trailing empty
        // strings but keeps empty ones between adjacent separators or at the start, which the
        // check below skips.
        String[] split = mMatchedQuery.split(TIME_SPLIT_SYMBOL);
        if (split != null) {
            for (String str : split) {
                if (!TextUtils.equals(str, TIME_SPLIT_SYMBOL) && !TextUtils.isEmpty(str)) {
                    Pair<String, Boolean> old = new Pair<>(str, false);
                    mExtractedQuery.add(old);
                }
            }
        }
        for (TimeEntity timeEntity : mTimeNerInfos) {
            Pair<String, Boolean> old = new Pair<>(timeEntity.getSubStr(), true);
            mExtractedQuery.add(old);
        }
        // Pieces are ordered by their first occurrence in the original query. Text that is not
        // found gets -1 and sorts first, and repeated text always maps to its first position.
        Collections.sort(mExtractedQuery,
                (o1, o2) -> mOriQuery.indexOf(o1.first) - mOriQuery.indexOf(o2.first));
        // After this the matched query holds no separators, so a second dealWith call would yield
        // it as one whole piece.
        mMatchedQuery = mMatchedQuery.replaceAll(TIME_SPLIT_SYMBOL, " ");
    }

    public List<Pair<String, Boolean>> getExtractedQuery() {
        return mExtractedQuery;
    }

    public String getMatchedQuery() {
        return mMatchedQuery;
    }

    public String getOriQuery() {
        return mOriQuery;
    }

    public List<TimeEntity> getTimeNerInfos() {
        return mTimeNerInfos;
    }

    /**
     * Called by the chain before each later detector, so the collection holds the query the
     * previous detector passed on.
     */
    public void refreshMatchedQuery(String newMatchedQuery) {
        Logger.d(TAG, "entry refreshMatchedQuery new mMatchedQuery:%s",
                Logger.pii(newMatchedQuery));
        mMatchedQuery = newMatchedQuery;
    }

    @Override
    public String toString() {
        return "TimeNerCollection{"
                + "mTimeNerInfos=" + mTimeNerInfos
                + ", mOriQuery='" + mOriQuery + '\''
                + ", mMatchedQuery='" + mMatchedQuery + '\''
                + ", mExtractedQuery=" + mExtractedQuery
                + '}';
    }
}
