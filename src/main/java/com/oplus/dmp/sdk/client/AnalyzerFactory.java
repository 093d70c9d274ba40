/*
 * Maps an API version number to the text analyzer used for that version, and logs when one of the
 * default analyzers is chosen.
 */
package com.oplus.dmp.sdk.client;

import com.oplus.dmp.sdk.analyzer.DefaultAnalyzer;
import com.oplus.dmp.sdk.analyzer.DefaultAnalyzerV2;
import com.oplus.dmp.sdk.analyzer.DefaultAnalyzerV3;
import com.oplus.dmp.sdk.analyzer.IAnalyzer;
import com.oplus.dmp.sdk.analyzer.local.LocalAnalyzer;
import com.oplus.dmp.sdk.analyzer.tokenizer.DefaultAnalyzerV4;
import com.oplus.dmp.sdk.analyzer.tokenizer.DefaultAnalyzerV5;
import com.oplus.dmp.sdk.common.log.Logger;

public class AnalyzerFactory {
    private static final String TAG = "AnalyzerFactory";

    /**
     * Versions 1 to 5 each map to their own default analyzer. Version 1 is returned without
     * logging, and versions 2 to 5 log the same message.
     */
    public IAnalyzer create(int apiVersion) {
        if (apiVersion == 1) {
            return new DefaultAnalyzer();
        } else if (apiVersion != 2) {
            if (apiVersion != 3) {
                if (apiVersion != 4) {
                    if (apiVersion != 5) {
                        // Any other version falls back to a LocalAnalyzer with normalization
                        // switched on; that includes 0, negative values and create(6).
                        LocalAnalyzer analyzerV1 = new LocalAnalyzer();
                        analyzerV1.useNormalize(true);
                        return analyzerV1;
                    }
                    Logger.i(TAG, "use default analyzer");
                    return new DefaultAnalyzerV5();
                }
                Logger.i(TAG, "use default analyzer");
                return new DefaultAnalyzerV4();
            }
            Logger.i(TAG, "use default analyzer");
            return new DefaultAnalyzerV3();
        } else {
            Logger.i(TAG, "use default analyzer");
            return new DefaultAnalyzerV2();
        }
    }
}
