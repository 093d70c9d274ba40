/*
 * Builds one detector list and wraps it in a head chain link at index zero; caller-supplied
 * detectors come first, then the built-in ones in a fixed order. Each detect call feeds the query
 * through that link, which starts a fresh result collection. It then finalizes the collection with
 * dealWith so the ordered pieces and the cleaned matched query are ready. The head link is reused
 * across calls and its query and output fields are overwritten each time, so concurrent detect
 * calls share that state.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor;

import com.oplus.dmp.sdk.analyzer.timeextractor.detector.AbstractTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.DayPeriodInMonthTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.DayTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.HalfYearOrMonthTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.HourTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.MonthAgoTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.MonthDayBySeparatorTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.MonthOrYearAgoTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.MonthTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.QuarterTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.RecentDayTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.RecentMonthTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.RecentWeekDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.SeasonDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.YearMonthDayByFullNumberTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.YearMonthDayBySeparatorTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.YearMonthTimeDetector;
import com.oplus.dmp.sdk.analyzer.timeextractor.detector.YearTimeDetector;
import com.oplus.dmp.sdk.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class TimeDetectorHelper {
    private static final String TAG = TimeDetectorHelper.class.getSimpleName();
    private final RealDetectorChain mRealDetectorChain;

    /**
     * A null or empty list yields only the built-in detectors; the initial null query and empty
     * collection are replaced on the first proceed, since index zero always creates a new
     * collection.
     */
    public TimeDetectorHelper(List<AbstractTimeDetector> detectors) {
        List<IDetector<String, TimeNerCollection>> allDetectors = new ArrayList<>();
        if (detectors != null && detectors.size() > 0) {
            allDetectors.addAll(detectors);
        }
        builtInDetectors(allDetectors);
        mRealDetectorChain = new RealDetectorChain(allDetectors, 0, null, new TimeNerCollection(null));
    }

    /**
     * Detectors run in exactly this order after any caller-supplied ones, and each sees the query
     * left by the one before, so reordering changes which detector sees a piece of text first.
     */
    private void builtInDetectors(List<IDetector<String, TimeNerCollection>> detectors) {
        detectors.add(new YearMonthDayBySeparatorTimeDetector());
        detectors.add(new YearMonthDayByFullNumberTimeDetector());
        detectors.add(new YearMonthTimeDetector());
        detectors.add(new MonthOrYearAgoTimeDetector());
        detectors.add(new YearTimeDetector());
        detectors.add(new MonthDayBySeparatorTimeDetector());
        detectors.add(new QuarterTimeDetector());
        detectors.add(new SeasonDetector());
        detectors.add(new MonthAgoTimeDetector());
        detectors.add(new HalfYearOrMonthTimeDetector());
        detectors.add(new DayPeriodInMonthTimeDetector());
        detectors.add(new MonthTimeDetector());
        detectors.add(new DayTimeDetector());
        detectors.add(new RecentMonthTimeDetector());
        detectors.add(new RecentDayTimeDetector());
        detectors.add(new RecentWeekDetector());
        detectors.add(new HourTimeDetector());
    }

    public TimeNerCollection detect(String query) {
        Logger.d(TAG, "entry detect");
        TimeNerCollection collection = mRealDetectorChain.proceed(query);
        // dealWith must follow the chain run, since it reads the matched query and entities the
        // detectors left behind.
        collection.dealWith();
        return collection;
    }
}
