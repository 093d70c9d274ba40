/*
 * Stores one recognised time as optional year, month, day and hour ranges, each a pair of first
 * and second values, along with the matched text and its terms. isValid treats a null range as
 * absent, and an info with at least one range set counts as valid.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor;

import android.util.Pair;

import java.util.List;

public class TimeNerInfo {
    private String mEntity;
    private List<String> mEntityTerms;//经过分词后的entity
    private Pair<Integer, Integer> mYearRange;//年
    private Pair<Integer, Integer> mMonthRange;//月
    private Pair<Integer, Integer> mDayRange;//日
    private Pair<Integer, Integer> mHourRange;//小时

    /**
     * 时间成分的识别实体类
     *
     * @param entity 命中的文本
     */
    public TimeNerInfo(String entity) {
        mEntity = entity;
    }

    public Pair<Integer, Integer> getDayRange() {
        return mDayRange;
    }

    public String getEntity() {
        return mEntity;
    }

    public List<String> getEntityTerms() {
        return mEntityTerms;
    }

    public Pair<Integer, Integer> getHourRange() {
        return mHourRange;
    }

    public Pair<Integer, Integer> getMonthRange() {
        return mMonthRange;
    }

    public Pair<Integer, Integer> getYearRange() {
        return mYearRange;
    }

    /**
     * 是否为时间段
     */
    public boolean isTimePeriod() {
        // Only the coarsest set range among year, month and day is compared. For example, year
        // (2023,2023) with month (1,3) counts as a point, and hour ranges are never checked.
        if (!isValid()) {
            return false;
        } else if (mYearRange != null) {
            return !mYearRange.first.equals(mYearRange.second);
        } else if (mMonthRange != null) {
            return !mMonthRange.first.equals(mMonthRange.second);
        } else if (mDayRange != null) {
            return !mDayRange.first.equals(mDayRange.second);
        }
        return false;
    }

    public boolean isValid() {
        // At least one range must be set; the values themselves are not checked.
        return mYearRange != null || mMonthRange != null || mDayRange != null
                || mHourRange != null;
    }

    public void setDayRange(Pair<Integer, Integer> dayRange) {
        mDayRange = dayRange;
    }

    public void setEntity(String entity) {
        mEntity = entity;
    }

    public void setEntityTerms(List<String> entityTerms) {
        mEntityTerms = entityTerms;
    }

    public void setHourRange(Pair<Integer, Integer> hourRange) {
        mHourRange = hourRange;
    }

    public void setMonthRange(Pair<Integer, Integer> monthRange) {
        mMonthRange = monthRange;
    }

    public void setYearRange(Pair<Integer, Integer> yearRange) {
        mYearRange = yearRange;
    }

    @Override
    public String toString() {
        return "TimeNerInfo{"
                + "entity='" + mEntity + '\'' + ", entityTerms="
                + mEntityTerms + ", yearRange=" + mYearRange + ", monthRange="
                + mMonthRange + ", dayRange=" + mDayRange
                + ", hourRange=" + mHourRange + '}';
    }
}
