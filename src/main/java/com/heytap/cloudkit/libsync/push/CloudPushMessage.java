/*
 * Fields have no setters and are only read through getters, except handleType, which is assigned
 * afterwards. getExtraData never returns null; when the message had no extra data, it gives an
 * empty ExtraData whose zone and database are null.
 */
package com.heytap.cloudkit.libsync.push;

import androidx.annotation.Keep;

/**
 * A push message of the cloud channel: which module and zone changed and what to do about it
 * (op "sync" or "fullSync", turned into handleType by CloudSyncManager.parsePushMessage).
 */
@Keep
public class CloudPushMessage {
    public enum HandleType {
        SYNC,
        FULL_SYNC
    }

    private String channel;
    private String module;
    private String zone;
    private String op;
    private ExtraData extraData;
    /**
     * Marked transient, so serializers that honour the keyword skip it; it stays null until
     * setHandleType runs.
     */
    private transient HandleType handleType;

    public String getChannel() {
        return channel;
    }

    public String getModule() {
        return module;
    }

    public String getZone() {
        return zone;
    }

    public String getOp() {
        return op;
    }

    public ExtraData getExtraData() {
        // Builds a fresh empty object on each call while the field is null, so two calls need not
        // return the same instance.
        return extraData == null ? new ExtraData() : extraData;
    }

    public HandleType getHandleType() {
        return handleType;
    }

    public void setHandleType(HandleType handleType) {
        this.handleType = handleType;
    }

    /** Where a full recovery applies: the zone and the database (a CloudDataType type string). */
    @Keep
    public static class ExtraData {
        private String zone;
        /**
         * Can be passed to CloudDataType.get, which returns null for a string that matches no
         * constant.
         */
        private String database;

        public String getZone() {
            return zone;
        }

        public String getDatabase() {
            return database;
        }

        @Override
        public String toString() {
            return "ExtraData{zone='" + zone + "', database='" + database + "'}";
        }
    }

    @Override
    public String toString() {
        return "CloudPushMessage{channel='" + channel + "', module='" + module + "', zone='" + zone + "', op='" + op
                + "', extraData=" + extraData + ", handleType=" + handleType + '}';
    }
}
