// The cloud sync SDK's key-value store front (CloudKeyValueStore), missing from the first commit: written from its callers.
package com.calvatro;

import com.heytap.cloudkit.libcommon.db.CloudDataBase;
import com.heytap.cloudkit.libcommon.db.kv.CloudKeyValue;
import com.heytap.cloudkit.libsync.service.CloudDataType;

/**
 * Typed values kept in the CloudKeyValue table of the database of a data type; a missing or
 * unreadable value gives the default.
 */
public final class CloudKeyValueStore {
    private CloudKeyValueStore() {
    }

    /**
     * Fetches the DAO from the database that CloudDataBase gives for this data type on every call;
     * nothing is cached here.
     */
    private static CloudKeyValueDao store(CloudDataType cloudDataType) {
        return CloudDataBase.getInstance(cloudDataType).getCloudKeyValueDao();
    }

    public static String getString(String key, CloudDataType cloudDataType) {
        return store(cloudDataType).getString(key);
    }

    /**
     * The DAO saves with INSERT OR REPLACE, so a second put of the same key overwrites the first.
     * A null value is stored as NULL and read back as null.
     */
    public static void putString(String key, String value, CloudDataType cloudDataType) {
        CloudKeyValue keyValue = new CloudKeyValue();
        keyValue.setCloudKey(key);
        keyValue.setCloudValue(value);
        store(cloudDataType).save(keyValue);
    }

    /**
     * Same as putString; the put and set pairs in this class are interchangeable.
     */
    public static void setString(String key, String value, CloudDataType cloudDataType) {
        putString(key, value, cloudDataType);
    }

    public static boolean getBoolean(String key, boolean defValue, CloudDataType cloudDataType) {
        String value = getString(key, cloudDataType);
        // Any non-empty text other than "true" (case ignored) reads as false, not as defValue. For
        // example, "yes" gives false, while "" gives defValue.
        return value == null || value.isEmpty() ? defValue : Boolean.parseBoolean(value);
    }

    public static void putBoolean(String key, boolean value, CloudDataType cloudDataType) {
        putString(key, String.valueOf(value), cloudDataType);
    }

    public static void setBoolean(String key, boolean value, CloudDataType cloudDataType) {
        putBoolean(key, value, cloudDataType);
    }

    /**
     * Parses the stored text here instead of using the DAO's getInt. A missing, empty or
     * non-numeric value gives 0: "12" gives 12, and "12.5" gives 0.
     */
    public static int getInt(String key, CloudDataType cloudDataType) {
        String value = getString(key, cloudDataType);
        try {
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setInt(String key, int value, CloudDataType cloudDataType) {
        putString(key, String.valueOf(value), cloudDataType);
    }

    public static long getLong(String key, CloudDataType cloudDataType) {
        return getLong(key, 0L, cloudDataType);
    }

    /**
     * Same parsing as getInt but with the caller's default. "9999999999" fits in a long, while a
     * missing or unparsable value returns defValue.
     */
    public static long getLong(String key, long defValue, CloudDataType cloudDataType) {
        String value = getString(key, cloudDataType);
        try {
            return value == null || value.isEmpty() ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void putLong(String key, long value, CloudDataType cloudDataType) {
        putString(key, String.valueOf(value), cloudDataType);
    }

    public static void setLong(String key, long value, CloudDataType cloudDataType) {
        putLong(key, value, cloudDataType);
    }

    /** Deletes every value whose key starts with prefix; returns how many. */
    public static int deleteByPrefix(String prefix, CloudDataType cloudDataType) {
        // Runs on the writable database directly, not through the DAO. It compares the key's first
        // prefix.length() chars with substr, so unlike LIKE no char in prefix acts as a wildcard:
        // "ab" matches "ab" and "abc" but not "a". A null prefix throws NullPointerException at
        // prefix.length().
        return CloudDataBase.getInstance(cloudDataType).getOpenHelper().getWritableDatabase()
                .delete("CloudKeyValue", "substr(cloudkey, 1, ?) = ?", new Object[]{prefix.length(), prefix});
    }
}
