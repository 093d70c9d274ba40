package com.calvatro;

import com.heytap.cloudkit.libcommon.db.kv.CloudKeyValue;

/**
 * Key-value store for CloudKeyValue records, read back by key as a string or an int.
 */
public interface CloudKeyValueDao {
    /**
     * Save CloudKeyValue Data
     *
     * @param data of kv
     */
    void save(CloudKeyValue data);

    /**
     * get String
     *
     * @param key of kv
     * @return value
     */
    String getString(String key);

    /**
     * get int
     *
     * @param key of kv
     * @return value
     */
    int getInt(String key);
}
