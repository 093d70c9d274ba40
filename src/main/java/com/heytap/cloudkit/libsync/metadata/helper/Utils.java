package com.heytap.cloudkit.libsync.metadata.helper;

import android.text.TextUtils;

import com.heytap.cloudkit.libsync.service.CloudDataType;

/**
 * help class for meta data
 *
 */
public class Utils {

    /**
     * "#" joins the three-part full key (type, container, zone). "_" joins two-part keys.
     */
    private static final String FULL_KEY_SEPARATOR = "#";

    private static final String SEPARATOR = "_";

    private static final String DEFAULT_SEGMENT = "NULL";

    /**
     * full key segment count, just as cloudDataType, container, zoneName
     */
    private static final int FULL_KEY_SEGMENT_COUNT = 3;

    /**
     * construct key by cloud data type, container, zone name
     *
     * @param cloudDataType cloud data type {@link CloudDataType}
     * @param container     cloud data container
     * @param zoneName      cloud data zone's name
     * @return key constructed by cloud data type, container, zone name
     */
    public static String getKey(CloudDataType cloudDataType, String container, String zoneName) {
        if (cloudDataType == null) {
            return "";
        }

        if (TextUtils.isEmpty(container) || TextUtils.isEmpty(zoneName)) {
            return "";
        }

        // For example, type T, container "c" and zone "z" give "T#c#z". Any null or empty part
        // gives "", never a partial key.
        return cloudDataType.getType() + FULL_KEY_SEPARATOR + container + FULL_KEY_SEPARATOR + zoneName;
    }

    /**
     * construct key by zone name and zone owner
     *
     * @param zoneName  cloud data zone's name
     * @param zoneOwner cloud data zone's owner
     * @return key constructed by zone name and zone owner
     */
    public static String getKey(String zoneName, String zoneOwner) {
        if (TextUtils.isEmpty(zoneName) || TextUtils.isEmpty(zoneOwner)) {
            return "";
        }
        // For example, zone "z" and owner "o" give "z_o". Names that contain "_" can make two
        // different pairs produce the same key.
        return zoneName + SEPARATOR + zoneOwner;
    }

    /**
     * construct key by cloud data type and container
     *
     * @param cloudDataType cloudDataType
     * @param container     container data belongs to
     * @return key constructed by cloud data type and container
     */
    public static String getKey(CloudDataType cloudDataType, String container) {
        if (cloudDataType == null || TextUtils.isEmpty(container)) {
            return "";
        }

        return cloudDataType.getType() + SEPARATOR + container;
    }

    /**
     * @param params object list
     * @return true if no param is null, else false
     */
    public static boolean checkNotNull(Object... params) {
        // Called with no arguments, this returns true.
        for (Object param : params) {
            if (param == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * split first segment of full key, just as cloudDataType, container, zoneName
     *
     * @param fullKey full key of cloud request
     * @return first segment of full key, just as cloudDataType, container, zoneName
     */
    public static String getCloudDataTypeFromFullKey(String fullKey) {
        return getSegmentFromFullKey(fullKey, 0, DEFAULT_SEGMENT);
    }

    /**
     * split second segment of full key, just as cloudDataType, container, zoneName
     *
     * @param fullKey full key of cloud request
     * @return second segment of full key, just as cloudDataType, container, zoneName
     */
    public static String getContainerFromFullKey(String fullKey) {
        return getSegmentFromFullKey(fullKey, 1, DEFAULT_SEGMENT);
    }

    /**
     * split the segment at index of full key, just as cloudDataType, container, zoneName
     *
     * @param fullKey full key of cloud request
     * @param index target value we will return
     * @param defaultValue default value when any error happen
     * @return index segment of full key, just as cloudDataType, container, zoneName
     */
    private static String getSegmentFromFullKey(String fullKey, int index, String defaultValue) {

        if (TextUtils.isEmpty(fullKey)) {
            // The fallback is the literal string "NULL", not null.
            return  defaultValue;
        }

        if (index < 0 || index >= FULL_KEY_SEGMENT_COUNT) {
            return defaultValue;
        }

        // "#" has no special meaning as a regex, so the split is literal. Trailing empty parts are
        // dropped, so "T#c#" has two segments and yields the default. A container or zone
        // containing "#" adds segments and also yields the default.
        String[] segmentList = fullKey.split(FULL_KEY_SEPARATOR);

        if (segmentList.length != FULL_KEY_SEGMENT_COUNT) {
            return defaultValue;
        }

        return segmentList[index];
    }

    /**
     * split third segment of full key, just as cloudDataType, container, zoneName
     *
     * @param fullKey full key of cloud request
     * @return third segment of full key, just as cloudDataType, container, zoneName
     */
    public static String getZoneFromFullKey(String fullKey) {
        return getSegmentFromFullKey(fullKey, 2, DEFAULT_SEGMENT);
    }
}
