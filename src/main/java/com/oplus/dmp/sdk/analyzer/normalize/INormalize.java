package com.oplus.dmp.sdk.analyzer.normalize;

/**
 * Description : process data before analysis
 */
public interface INormalize {

    /**
     * normalize, such as full to half
     *
     * @param str String
     * @return String
     */
    String normalize(String str);
}
