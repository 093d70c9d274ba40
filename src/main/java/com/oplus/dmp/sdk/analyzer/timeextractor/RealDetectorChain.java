/*
 * Runs detectors one after another. Each link holds an index into the shared detector list and a
 * shared output collection. Calling proceed on the link at index zero creates a fresh collection
 * from the query. Later links only update that collection's matched query. Each link then hands a
 * new link for the next index to the current detector, which decides whether to continue.
 */
package com.oplus.dmp.sdk.analyzer.timeextractor;

import com.oplus.dmp.sdk.common.log.Logger;

import java.util.List;

public class RealDetectorChain implements IDetector.Chain<String, TimeNerCollection> {
    private static final String TAG = RealDetectorChain.class.getSimpleName();
    private List<IDetector<String, TimeNerCollection>> mDetectors;
    private String mQuery;
    private TimeNerCollection mOutput;
    private int mIndex;

    public RealDetectorChain(List<IDetector<String, TimeNerCollection>> detector, int index, String query,
                             TimeNerCollection output) {
        mDetectors = detector;
        mIndex = index;
        mQuery = query;
        mOutput = output;
    }

    @Override
    public String getInput() {
        return mQuery;
    }

    @Override
    public TimeNerCollection getOutput() {
        return mOutput;
    }

    @Override
    public TimeNerCollection proceed(String query) {
        Logger.d(TAG, "entry proceed,query : %s", Logger.pii(query));
        mQuery = query;
        return proceed();
    }

    @Override
    public TimeNerCollection proceed() {
        Logger.d(TAG, "entry proceed,mQuery : %s", Logger.pii(mQuery));
        // Index zero starts a new run, so each call on the head discards results from any earlier
        // query. For example, the link at index 3 reuses the collection and only replaces its
        // matched query with what the previous detector passed in.
        if (mIndex == 0) {
            Logger.d(TAG, "create output value,original query : %s", Logger.pii(mQuery));
            mOutput = new TimeNerCollection(mQuery);
        } else {
            Logger.d(TAG, "No.: " + mIndex + " ，need detect query :%s", Logger.pii(mQuery));
            mOutput.refreshMatchedQuery(mQuery);
        }
        // Past the last detector the chain ends and returns the shared collection; with an empty
        // list the head returns right after creating it.
        if (mIndex >= mDetectors.size()) {
            Logger.d(TAG, "run completely all detector");
            return mOutput;
        }
        // The next link is built before the detector runs so the detector can call proceed on it;
        // if a detector never does, later detectors are skipped and its own return value becomes
        // the result.
        RealDetectorChain next = new RealDetectorChain(mDetectors, mIndex + 1, mQuery, mOutput);
        IDetector<String, TimeNerCollection> detector = mDetectors.get(mIndex);
        Logger.d(TAG, "executing detector name is " + detector.getClass().getSimpleName() + ",No.%s", mIndex);
        return detector.detect(next);
    }
}
