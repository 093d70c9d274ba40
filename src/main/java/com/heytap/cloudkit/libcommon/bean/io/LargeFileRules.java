package com.heytap.cloudkit.libcommon.bean.io;

import com.google.gson.annotations.SerializedName;

/**
 * The json object describing the upload rules for large files.
 * This model maps the JSON to the object and implements [Comparable<LargeFileRules>] Interface,
 * usually used to sort according to the [maxThreshold].
 */
public class LargeFileRules implements Comparable<LargeFileRules> {

    /**
     * File size threshold, up to this threshold, use the rules in this model to upload each slice.
     */
    @SerializedName("maxThreshold")
    private long maxThreshold = -1L;

    /**
     * The size of slices uploaded per file.
     */
    @SerializedName("sliceSize")
    private int sliceSize = -1;

    /**
     * Does it support uploading slices in parallel
     */
    @SerializedName("supportParallel")
    private boolean supportParallel = false;

    /**
     * Orders by maxThreshold alone, so sorting puts smaller thresholds first and equal thresholds
     * compare as 0. An unset threshold stays -1 and sorts before any non-negative one. A null
     * argument throws NullPointerException.
     */
    @Override
    public int compareTo(LargeFileRules rules) {
        return Long.compare(this.maxThreshold, rules.getMaxThreshold());
    }

    public long getMaxThreshold() {
        return maxThreshold;
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public boolean isSupportParallel() {
        return supportParallel;
    }

    public void setMaxThreshold(long maxThreshold) {
        this.maxThreshold = maxThreshold;
    }

    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
    }

    public void setSupportParallel(boolean supportParallel) {
        this.supportParallel = supportParallel;
    }
}
