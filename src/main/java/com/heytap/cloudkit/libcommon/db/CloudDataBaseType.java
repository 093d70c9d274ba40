/*
 * Lists the four database kinds, pairing each CloudDataType type string with a database file name
 * and the abstract database class Room builds. getCloudDataBaseType returns the kind whose type
 * string equals the given data type's, and falls back to PRIVATE when none matches.
 */
package com.heytap.cloudkit.libcommon.db;

import com.heytap.cloudkit.libsync.service.CloudDataType;

public enum CloudDataBaseType {
    PRIVATE(CloudDataType.PRIVATE.getType(), "cloud_kit_private.db", CloudPrivateBase.class),
    PUBLIC(CloudDataType.PUBLIC.getType(), "cloud_kit_public.db", CloudPublicBase.class),
    SHARE(CloudDataType.SHARE.getType(), "cloud_kit_share.db", CloudShareBase.class),
    CK_SPECIAL(CloudDataType.CK_SPECIAL.getType(), "cloud_kit_ck_special.db", CloudCkSpecialBase.class);

    /**
     * Read by CloudDataBase.buildDatabase as the class handed to Room.databaseBuilder; Room then
     * instantiates that class's _Impl subclass.
     */
    protected Class<? extends CloudDataBase> cloudDataBaseClass;
    private final String dbName;
    private final String type;

    CloudDataBaseType(String type, String dbName, Class<? extends CloudDataBase> cloudDataBaseClass) {
        this.type = type;
        this.dbName = dbName;
        this.cloudDataBaseClass = cloudDataBaseClass;
    }

    public static CloudDataBaseType getCloudDataBaseType(CloudDataType cloudDataType) {
        for (CloudDataBaseType inner : values()) {
            if (inner.getType().equals(cloudDataType.getType())) {
                return inner;
            }
        }
        return PRIVATE;
    }

    protected String getDbName() {
        return this.dbName;
    }

    public String getType() {
        return this.type;
    }
}
