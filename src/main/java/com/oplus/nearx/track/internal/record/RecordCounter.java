package com.oplus.nearx.track.internal.record;

/**
 * Counts are kept per data type and upload type. Implementations may ignore time.
 */
public interface RecordCounter {

    /**
     * Resets the counter for the given data type and upload type.
     */
    void reset(long time, int dataType, int uploadType);

    /**
     * Adds count to the counter for the given data type and upload type.
     *
     * @return the updated count
     */
    int add(long time, int dataType, int uploadType, int count);

}
