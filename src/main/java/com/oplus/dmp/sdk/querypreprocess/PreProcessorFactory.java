/*
 * Hands out query pre-processors by PreProcessType. It builds each of the three kinds on first
 * request and returns that same cached instance afterwards, so all calls through one factory share
 * the same processor objects.
 */
package com.oplus.dmp.sdk.querypreprocess;

import com.oplus.dmp.sdk.querypreprocess.processor.ErrorCorrectProcessor;
import com.oplus.dmp.sdk.querypreprocess.processor.IQueryPreProcessor;
import com.oplus.dmp.sdk.querypreprocess.processor.LocalQueryNormalizeProcessor;
import com.oplus.dmp.sdk.querypreprocess.processor.SynonymProcessor;

public class PreProcessorFactory {

    /**
     * Passed to the normalize processor only when it is first built. Changing it later through
     * setNormalizeTypes does not reach an instance already created.
     */
    private int mNormalizeTypes = 126;

    private LocalQueryNormalizeProcessor mLocalQueryNormalizeProcessor;

    private ErrorCorrectProcessor mErrorCorrectProcessor;

    private SynonymProcessor mSynonymProcessor;

    public void setNormalizeTypes(int normalizeTypes) {
        this.mNormalizeTypes = normalizeTypes;
    }

    /**
     * Returns null for any type other than NORMALIZE, ERROR_CORRECT and SYNONYM.
     */
    public IQueryPreProcessor create(PreProcessType type) {
        switch (type) {
            case NORMALIZE:
                if (mLocalQueryNormalizeProcessor == null) {
                    mLocalQueryNormalizeProcessor = new LocalQueryNormalizeProcessor(mNormalizeTypes);
                }
                return mLocalQueryNormalizeProcessor;
            case ERROR_CORRECT:
                if (mErrorCorrectProcessor == null) {
                    mErrorCorrectProcessor = new ErrorCorrectProcessor();
                }
                return mErrorCorrectProcessor;
            case SYNONYM:
                if (mSynonymProcessor == null) {
                    mSynonymProcessor = new SynonymProcessor();
                }
                return mSynonymProcessor;
        }
        return null;
    }

}
