/*
 * Plain holder of one crash row; EventDatabase fills it from the table and writes it back field by
 * field.
 */
package com.oplus.nearx.track.internal.db;

import com.oplus.nearx.visulization_assist.FieldLabel;
import com.oplus.nearx.visulization_assist.ScreenProperties;

/**
 * One stored crash of one module: its screen properties as JSON, the module version, the stack
 * trace and its md5, and when it happened.
 */
public class EventRecord extends ScreenProperties {
    /**
     * The row id from the AUTOINCREMENT column: set only when a record is read back, ignored by
     * saveRecords, and carries no label.
     */
    public long id;
    @FieldLabel("module_id")
    public long moduleId;
    @FieldLabel("kv_properties")
    public String kvProperties;
    @FieldLabel("module_version")
    public String moduleVersion;
    @FieldLabel("exception")
    public String exception;
    @FieldLabel("md5")
    public String md5;
    @FieldLabel("event_time")
    public long eventTime;
}
