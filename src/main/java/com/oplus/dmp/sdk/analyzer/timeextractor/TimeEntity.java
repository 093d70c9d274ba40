/*
 * Holds one recognised time piece of a query, either a single point with one info or a period with
 * a start info and an end info, fixed at construction. Accessors check that shape first and return
 * null when it does not match. The calendar getters turn the first year, month and day values of a
 * period's ends into the start of a day at midnight or its end at 23:59:59.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor;

import com.oplus.dmp.sdk.common.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeEntity {
    private static final String TAG = TimeEntity.class.getSimpleName();
    private static final int LAST_HOUR_OF_DAY = 23;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_SECOND = 59;
    private final List<TimeNerInfo> mTimeNerInfos;
    private final boolean mIsTimePeriod;
    private final String mSubStr;

    public TimeEntity(String subStr, TimeNerInfo timeNerInfo) {
        mSubStr = subStr;
        mIsTimePeriod = false;
        mTimeNerInfos = new ArrayList<>();
        mTimeNerInfos.add(timeNerInfo);
    }

    public TimeEntity(String subStr, TimeNerInfo startTimeNerInfo, TimeNerInfo endTimeNerInfo) {
        mSubStr = subStr;
        mIsTimePeriod = true;
        mTimeNerInfos = new ArrayList<>();
        mTimeNerInfos.add(startTimeNerInfo);
        mTimeNerInfos.add(endTimeNerInfo);
    }

    public Calendar getEndCalendar() {
        Logger.d(TAG, "entry getEndCalendar");
        // Null for a single point; the size check also guards the get(1) below.
        if (!mIsTimePeriod || mTimeNerInfos.size() <= 1) {
            Logger.d(TAG, "mIsTimePeriod：" + mIsTimePeriod + "mTimeNerInfos size ："
                    + mTimeNerInfos.size());
            return null;
        }
        TimeNerInfo timeNerInfo = mTimeNerInfos.get(1);
        Logger.d(TAG, "timeNerInfo:" + timeNerInfo.toString());
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, so month 5 in the info becomes index 4. Only the first
        // element of each range is used, and a null year, month or day range throws here.
        // Milliseconds keep the value from getInstance.
        calendar.set(timeNerInfo.getYearRange().first, timeNerInfo.getMonthRange().first - 1,
                timeNerInfo.getDayRange().first, LAST_HOUR_OF_DAY, MAX_MINUTE, MAX_SECOND);
        return calendar;
    }

    public TimeNerInfo getEndTimeNerInfo() {
        Logger.d(TAG, "entry getEndTimeNerInfo");
        if (!mIsTimePeriod || mTimeNerInfos.size() <= 1) {
            Logger.d(TAG, "mIsTimePeriod：" + mIsTimePeriod + "mTimeNerInfos size ："
                    + mTimeNerInfos.size());
            return null;
        }
        return mTimeNerInfos.get(1);
    }

    public Calendar getStartCalendar() {
        Logger.d(TAG, "entry getEndCalendar");
        if (!mIsTimePeriod || mTimeNerInfos.size() <= 1) {
            Logger.d(TAG, "mIsTimePeriod：" + mIsTimePeriod + "mTimeNerInfos size ："
                    + mTimeNerInfos.size());
            return null;
        }
        TimeNerInfo timeNerInfo = mTimeNerInfos.get(0);
        Logger.d(TAG, "timeNerInfo:" + timeNerInfo.toString());
        Calendar calendar = Calendar.getInstance();
        // Same conversion as the end calendar but at 00:00:00, so a period from day 1 to day 3
        // spans day 1 at midnight to day 3 at 23:59:59.
        calendar.set(timeNerInfo.getYearRange().first, timeNerInfo.getMonthRange().first - 1,
                timeNerInfo.getDayRange().first, 0, 0, 0);
        return calendar;
    }

    public TimeNerInfo getStartTimeNerInfo() {
        Logger.d(TAG, "entry getStartTimeNerInfo");
        if (!mIsTimePeriod || mTimeNerInfos.size() <= 1) {
            Logger.d(TAG, "mIsTimePeriod：" + mIsTimePeriod + "mTimeNerInfos size ："
                    + mTimeNerInfos.size());
            return null;
        }
        return mTimeNerInfos.get(0);
    }

    public String getSubStr() {
        return mSubStr;
    }

    public TimeNerInfo getTimeNerInfo() {
        Logger.d(TAG, "entry getTimeNerInfo");
        // Only a single point returns its info; a period gives null even though it holds two.
        if (mIsTimePeriod || mTimeNerInfos.size() <= 0) {
            Logger.d(TAG, "mIsTimePeriod：" + mIsTimePeriod + "mTimeNerInfos size ："
                    + mTimeNerInfos.size());
            return null;
        }
        return mTimeNerInfos.get(0);
    }

    public List<TimeNerInfo> getTimeNerInfos() {
        return mTimeNerInfos;
    }

    public boolean isTimePeriod() {
        return mIsTimePeriod;
    }

    public boolean isValid() {
        Logger.d(TAG, "entry isValid");
        Logger.d(TAG, "mIsTimePeriod：" + mIsTimePeriod + "mTimeNerInfos size ："
                + mTimeNerInfos.size());
        // A period needs both infos and a single point needs one. The constructors always add
        // them, so this is false only if the list returned by getTimeNerInfos has been emptied.
        return mIsTimePeriod ? mTimeNerInfos.size() >= 2 : mTimeNerInfos.size() >= 1;
    }

    @Override
    public String toString() {
        return "TimeEntity{"
                + "mTimeNerInfos=" + mTimeNerInfos
                + ", mIsTimePeriod=" + mIsTimePeriod
                + ", mSubStr='" + mSubStr + '\''
                + '}';
    }
}
